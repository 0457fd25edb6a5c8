/*
 * Exercises the policy register against the agent's portal and the local database. The online
 * screen fetches the agent's policies, records the day's login in policy_register_logins and
 * replaces the stored contacts with the fetched ones. The offline screen lists what was stored,
 * without the status view. Rows lead to the follow-up update form and to the contact update
 * screen, and their saves must show when the register is opened again.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SM_PolicyRegisterTest {

    /** A policy the register kept from before, which the portal no longer lists. */
    @Before
    public void registeredPolicy() {
        // Runs before each test, so each test starts with this single contact row. The online test
        // expects it to be replaced, and the other test edits it as row 0.
        utility().getScalar("insert into contact_management values('Old Client','512399999','914','100000','Yearly',"
                + "'01/01/2015','9876500099','','old@example.com','10/04/1980','','','20','5000','')");
    }

    @Test
    public void theOnlineRegisterFetchesTheAgentsPoliciesOnceADayAndTheOfflineOneListsThem() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_POLICY_REGISTER).performClick();
        final SM_PolicyRegister online = PortalSignIn.open(PortalSignIn.started(services));
        // The fetch completes after the screen opens, so the test waits until the adapter has rows
        // before counting them.
        PortalSignIn.settle(() -> list(online).getCount() > 0);
        // One login row records today's fetch, and it is this row that makes the later tap be
        // refused.
        assertEquals("1", utility().getScalar("select count(*) from policy_register_logins"));
        // the agent's seven policies of stubs/portal.txt, in place of the one stored before
        assertEquals(7, list(online).getCount());
        // There are seven rows, not eight, because the row from setup did not survive storing the
        // fetched policies.
        assertEquals("7", utility().getScalar("select count(*) from contact_management"));
        assertEquals("Meena Iyer|915|300000|Quarterly|02/07/2021|21|4150|9876500002|meena.iyer@example.com", utility().getScalar(
                "select name||'|'||plan_no||'|'||sum_assured||'|'||mode||'|'||doc||'|'||term||'|'||premium||'|'||phone_mobile||'|'||email"
                + " from contact_management where policy_no='512345602'"));
        View row = row(online, 1);
        assertEquals("Policy Number: 512345602", text(row, R.id.txtPolicyNumber));
        // Online rows show the status view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.PolicyStatus).getVisibility());

        // what SM_Main's policy register button starts once the licence check has passed
        SM_PolicyRegister offline = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_PolicyRegister.class).putExtra("keyName", "offline"));
        assertEquals(7, list(offline).getCount());
        assertEquals("Meena Iyer", text(row(offline, 1), R.id.txtName));
        // This is the same policy, but the offline row hides its status view.
        assertEquals(View.GONE, row(offline, 1).findViewById(R.id.PolicyStatus).getVisibility());

        // A second tap on the same day is refused with a message instead of fetching again.
        services.findViewById(R.id.bt_POLICY_REGISTER).performClick();
        assertEquals("Daily usage limit exceeded, You can use this feature Tomorrow", PortalSignIn.message());
    }

    @Test
    public void aRowTakesAnFupUpdateAndAContactUpdate() throws Exception {
        // what SM_Main's policy register button starts once the licence check has passed
        SM_PolicyRegister register = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_PolicyRegister.class).putExtra("keyName", "offline"));
        View row = row(register, 0);
        // No fup_table row exists yet for this policy, so the due field falls back to the
        // not-available text.
        assertEquals("Next Premium Due: Not Available", text(row, R.id.NextPremiumDue));

        row.findViewById(R.id.UpdateFUP).performClick();
        UpdateFUP fup = PortalSignIn.open(PortalSignIn.started(register));
        // DatePicker months count from zero, so month 2 is saved as the third month, as the
        // fup_table assertion below shows.
        pick(fup, R.id.NextPremiumDue, 2027, 2, 15);
        pick(fup, R.id.LastTransactionDate, 2026, 2, 14);
        ((EditText) fup.findViewById(R.id.PolicyStatus)).setText("In Force");
        fup.findViewById(R.id.SubmitForm).performClick();
        // Submitting shows a dialog, and the row reaches fup_table only after its alert_button2 is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();
        assertEquals("15/3/2027|14/3/2026|In Force", utility().getScalar("select next_premium_due||'|'||last_transaction_date||'|'||policy_status"
                + " from fup_table where policy_no='512399999'"));

        // Leaving the form starts the register again, which must now read the new due value from
        // fup_table.
        register = PortalSignIn.open(PortalSignIn.started(fup));
        assertEquals("Next Premium Due: 15/3/2027", text(row(register, 0), R.id.NextPremiumDue));
        row(register, 0).findViewById(R.id.UpdateInfo).performClick();
        UpdatePolicyRegistrationContact contact = PortalSignIn.open(PortalSignIn.started(register));
        contact.findViewById(R.id.UpdateInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Name)).setText("New Client");
        ((EditText) dialog.findViewById(R.id.PhoneNumber)).setText("9876500100");
        ((EditText) dialog.findViewById(R.id.Email)).setText("new@example.com");
        // btnSubmit writes the three edited values to contact_management for this policy.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("New Client|9876500100|new@example.com",
                utility().getScalar("select name||'|'||phone_mobile||'|'||email from contact_management where policy_no='512399999'"));
        // the dialog opens again with what was saved, not with the values the screen was opened with
        contact.findViewById(R.id.UpdateInfo).performClick();
        assertEquals("new@example.com", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.Email)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Going back from the contact screen starts the register again, and its row must show the
        // saved phone number.
        contact.onBackPressed();
        register = PortalSignIn.open(PortalSignIn.started(contact));
        assertEquals("Phone Number: 9876500100", text(row(register, 0), R.id.txtPhone));
    }

    /**
     * Opens a Utility on the application context for each query.
     */
    static Utility utility() {
        return new Utility(RuntimeEnvironment.getApplication());
    }

    static ListView list(SM_PolicyRegister register) {
        return (ListView) register.findViewById(R.id.lv_POLICY_REGISTER);
    }

    /**
     * Asks the adapter for a fresh view at the position, passing no view to recycle, so the row is
     * bound from the current data rather than taken from an earlier layout.
     */
    static View row(SM_PolicyRegister register, int position) {
        return list(register).getAdapter().getView(position, null, list(register));
    }

    /**
     * Clicking the field's button opens a DatePickerDialog. The date is then set and the positive
     * button pressed, and the main looper is idled so that anything queued by the click has run
     * before the caller continues.
     */
    static void pick(UpdateFUP fup, int button, int year, int month, int day) {
        fup.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the view with that id inside a row. The cast fails if that view is not a
     * TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
