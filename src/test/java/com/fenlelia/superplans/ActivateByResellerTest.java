/*
 * Checks the reseller path the same way. With a saved agent, LicenseActivate's reseller button
 * opens ActivateByReseller, whose name field must show the saved name in upper case. After a
 * pincode and state are typed and the activation is sent, the test waits for the activate button
 * to be enabled again. It then expects the server's refusal as the latest toast and bt_id still 0.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivateByResellerTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void activationByResellerShowsTheLicenceServersRefusal() throws Exception {
        Host.saveAgent();
        LicenseActivate licence = Robolectric.setupActivity(LicenseActivate.class);
        licence.findViewById(R.id.bt_LICENSE_RESELLER).performClick();
        final ActivateByReseller screen = Robolectric.buildActivity(ActivateByReseller.class,
                shadowOf(licence).getNextStartedActivity()).setup().get();
        assertEquals("RAVI KUMAR", ((EditText) screen.findViewById(R.id.et_AGENT_NAME)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_AGENT_PINCODE)).setText("411001");
        ((EditText) screen.findViewById(R.id.et_AGENT_STATE)).setText("Maharashtra");
        screen.findViewById(R.id.bt_ActivateLicense).performClick();

        // The button becoming enabled again is what marks the end of the request here.
        Host.waitFor(() -> screen.findViewById(R.id.bt_ActivateLicense).isEnabled());
        assertEquals("No license is available for key YOUR_LICENSE_KEY.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Host.scalar("select bt_id from button_identification"));
    }
}
