package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeadMagnetCreateAccountTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts with an agent saved. The first test expects the form to arrive with
        // that agent's name, email, phone and code already filled in.
        Host.setUp();
        Host.saveAgent();
    }

    /** What the home screen learnt of an account stays in a static field, which no other test is to start from. */
    @After
    public void forgetTheAccount() {
        MainActivity.checkif_lead_magnet_accountexists = "";
    }

    @Test
    public void theHomeButtonOpensTheFormAndTheAccountIsCreated() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_CREATE_LEAD_MAGNET_ACCOUNT).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(LeadMagnetCreateAccount.class.getName(), form.getComponent().getClassName());
        // The home screen finishes as it opens the form. Submitting later leads back to a new
        // MainActivity.
        assertTrue(main.isFinishing());

        LeadMagnetCreateAccount screen = Robolectric.buildActivity(LeadMagnetCreateAccount.class, form).setup().get();
        assertEquals("RAVI KUMAR", text(screen, R.id.Name));
        assertEquals("ravi.kumar@example.com", text(screen, R.id.Email));
        assertEquals("9876543210", text(screen, R.id.PhoneNumber));
        assertEquals("AG1001", text(screen, R.id.Title));
        ((EditText) screen.findViewById(R.id.Password)).setText("s3cret");
        ((EditText) screen.findViewById(R.id.Pincode)).setText("411001");
        chooseServices(screen, R.id.chk2, R.id.chk5);
        // Chosen services are joined with a comma and no space. That same string is what the
        // server receives as "services".
        assertEquals("Health Insurance,Retirement Planning", text(screen, R.id.Services));
        ((CheckBox) screen.findViewById(R.id.chk)).setChecked(true);
        screen.findViewById(R.id.Submit).performClick();

        // Submit is handled off the main thread. The latest dialog only gains a message body once
        // the result dialog is up, because the services dialog has none.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Account created for ravi.kumar@example.com.",
                ((TextView) result.findViewById(R.id.alert_msg_body)).getText().toString());
        List<Map<String, String>> accounts = StandInServer.received("lead_magnet_account");
        Map<String, String> sent = accounts.get(accounts.size() - 1);
        assertEquals("Health Insurance,Retirement Planning", sent.get("services"));
        assertEquals("411001", sent.get("pincode"));
        // The result dialog's button leads back to the home screen.
        result.findViewById(R.id.Submit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFormAsksForPrivacyServicesAndEveryField() {
        LeadMagnetCreateAccount screen = Robolectric.setupActivity(LeadMagnetCreateAccount.class);
        // The privacy link starts a view intent whose data is the policy's address.
        screen.findViewById(R.id.IAccept).performClick();
        assertEquals("https://promo-server.example/leadmagnetpro/fenlelia/privacy_policy.php",
                shadowOf(screen).getNextStartedActivity().getDataString());
        ((EditText) screen.findViewById(R.id.Password)).setText("s3cret");
        ((EditText) screen.findViewById(R.id.Pincode)).setText("411001");
        // With the box unticked, the privacy policy is checked first, before services or fields.
        screen.findViewById(R.id.Submit).performClick();
        assertEquals("Please Accept The Privacy Policy", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.chk)).setChecked(true);
        // Submitting the services list with nothing ticked is refused by a toast inside the list
        // dialog.
        chooseServices(screen);
        assertEquals("Please select atleast one service", ShadowToast.getTextOfLatestToast());
        // A password and pincode alone are not enough for the form to submit.
        screen.findViewById(R.id.Submit).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the services list, which has no message body, so no result
        // dialog was shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body));
    }

    @Test
    public void onceTheAgentHasAnAccountTheHomeButtonOpensLeadMagnet() throws Exception {
        // Changes the saved agent's email before the home screen reads it, so the account is
        // created for that address.
        Host.scalar("update agent_details set email='asha.menon@example.com'");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_CREATE_LEAD_MAGNET_ACCOUNT).performClick();
        LeadMagnetCreateAccount screen = Robolectric.buildActivity(LeadMagnetCreateAccount.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.Password)).setText("s3cret");
        ((EditText) screen.findViewById(R.id.Pincode)).setText("682001");
        chooseServices(screen, R.id.chk10);
        ((CheckBox) screen.findViewById(R.id.chk)).setChecked(true);
        screen.findViewById(R.id.Submit).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body) != null);

        final MainActivity home = Robolectric.setupActivity(MainActivity.class);
        final Button button = (Button) home.findViewById(R.id.bt_CREATE_LEAD_MAGNET_ACCOUNT);
        // The home screen learns of the account asynchronously, so the test waits for the button's
        // label to change.
        Host.waitFor(() -> button.getText().toString().equals("Open Lead Magnet"));
        button.performClick();
        // The button now starts an ACTION_MAIN intent and the home screen stays open. In the first
        // test it opened the form and finished instead.
        assertEquals(Intent.ACTION_MAIN, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(home.isFinishing());
    }

    /**
     * Opens the services dialog, ticks the given boxes and submits. With no boxes given, it
     * submits an empty choice.
     */
    private static void chooseServices(LeadMagnetCreateAccount screen, int... boxes) {
        screen.findViewById(R.id.Services).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        for (int box : boxes) ((CheckBox) list.findViewById(box)).setChecked(true);
        list.findViewById(R.id.SumitService).performClick();
    }

    private static String text(LeadMagnetCreateAccount screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
