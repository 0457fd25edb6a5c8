/*
 * Drives the agent details screen. A full save must store the name upper-cased in agent_details
 * and write the details line by line to sptemplates/agent_info1.txt. It must also keep the
 * WhatsApp number in its own table and, with no licence found, open MainActivity without a
 * license_activation row. An empty name must be refused with a toast, leaving the saved agent in
 * place and starting no screen.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgentInformationTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void savesTheAgentAndGoesOnUnlicensedToTheHomeScreen() throws Exception {
        final AgentInformation screen = Robolectric.setupActivity(AgentInformation.class);
        type(screen, R.id.et_AGENT_NAME, "Ravi Kumar");
        type(screen, R.id.et_AGENT_ADDRESS, "12 MG Road, Pune");
        type(screen, R.id.et_AGENT_CODE, "AG1001");
        type(screen, R.id.et_AGENT_PHONE, "9876543210");
        type(screen, R.id.et_AGENT_EMAIL, "ravi.kumar@example.com");
        type(screen, R.id.et_AGENT_WhatsApp, "+915550100002");
        screen.findViewById(R.id.bt_UPDATE).performClick();

        // the licence server finds no licence for the agent ("null"): on to the home screen
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("RAVI KUMAR|12 MG Road, Pune|9876543210|ravi.kumar@example.com|AG1001",
                Host.scalar("select agent_name||'|'||address||'|'||phone||'|'||email||'|'||agent_code from agent_details"));
        // The file upper-cases only the name and ends every line, the last one included, with a
        // newline. Its order is name, address, code, phone, email, which differs from the column
        // order queried above.
        assertEquals("RAVI KUMAR\n12 MG Road, Pune\nAG1001\n9876543210\nravi.kumar@example.com\n", new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "sptemplates/agent_info1.txt").toPath()), "UTF-8"));
        assertEquals("+915550100002", Host.scalar("select number from whatsapp"));
        assertEquals("0", Host.scalar("select count(*) from license_activation"));
    }

    @Test
    public void refusesAnEmptyNameAndKeepsTheSavedAgent() {
        Host.saveAgent();
        AgentInformation screen = Robolectric.setupActivity(AgentInformation.class);
        type(screen, R.id.et_AGENT_NAME, "");
        type(screen, R.id.et_AGENT_WhatsApp, "+915550100002");
        screen.findViewById(R.id.bt_UPDATE).performClick();

        assertEquals(screen.getString(R.string.fill_information), ShadowToast.getTextOfLatestToast());
        assertEquals("RAVI KUMAR", Host.scalar("select agent_name from agent_details"));
        // The null next activity shows that the refusal leaves the user on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void type(AgentInformation screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
