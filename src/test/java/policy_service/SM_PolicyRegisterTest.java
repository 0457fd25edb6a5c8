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

    /** A policy kept in the client register. */
    @Before
    public void registeredPolicy() {
        new Utility(RuntimeEnvironment.getApplication()).getScalar("insert into contact_management values('Suresh Nair','512345601','914',"
                + "'500000','Yearly','15/03/2019','9876500001','','suresh@example.com','10/04/1980','Lata Nair','Wife','20','24480','15/03/2027')");
    }

    @Test
    public void theOfflineRegisterTakesAnFupUpdate() throws Exception {
        // what SM_Main's policy register button starts once the licence check has passed
        SM_PolicyRegister register = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_PolicyRegister.class).putExtra("keyName", "offline"));
        View row = row(register);
        assertEquals("Next Premium Due: Not Available", text(row, R.id.NextPremiumDue));
        assertEquals(View.GONE, row.findViewById(R.id.PolicyStatus).getVisibility());

        row.findViewById(R.id.UpdateFUP).performClick();
        UpdateFUP fup = PortalSignIn.open(PortalSignIn.started(register));
        fup.findViewById(R.id.NextPremiumDue).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fup.findViewById(R.id.PolicyStatus)).setText("In Force");
        fup.findViewById(R.id.SubmitForm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();

        register = PortalSignIn.open(PortalSignIn.started(fup));
        assertEquals("Next Premium Due: 15/3/2027", text(row(register), R.id.NextPremiumDue));
        assertEquals("In Force", new Utility(register).getScalar("select policy_status from fup_table where policy_no='512345601'"));
    }

    @Test
    public void theOnlineRegisterOnceADayAndItsContactUpdate() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_POLICY_REGISTER).performClick();
        SM_PolicyRegister register = PortalSignIn.open(PortalSignIn.started(services));
        assertEquals("1", new Utility(register).getScalar("select count(*) from policy_register_logins"));
        View row = row(register);
        assertEquals(View.VISIBLE, row.findViewById(R.id.PolicyStatus).getVisibility());

        row.findViewById(R.id.UpdateInfo).performClick();
        UpdatePolicyRegistrationContact contact = PortalSignIn.open(PortalSignIn.started(register));
        contact.findViewById(R.id.UpdateInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.PhoneNumber)).setText("9876500099");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Phone: 9876500099", ((TextView) contact.findViewById(R.id.txtPhone)).getText().toString());
        contact.onBackPressed();
        register = PortalSignIn.open(PortalSignIn.started(contact));
        assertEquals("Phone Number: 9876500099", text(row(register), R.id.txtPhone));

        services.findViewById(R.id.bt_POLICY_REGISTER).performClick();
        assertEquals("Daily usage limit exceeded, You can use this feature Tomorrow", PortalSignIn.message());
    }

    static View row(SM_PolicyRegister register) {
        ListView list = (ListView) register.findViewById(R.id.lv_POLICY_REGISTER);
        return list.getAdapter().getView(0, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
