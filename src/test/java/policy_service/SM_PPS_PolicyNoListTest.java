/*
 * Checks the path to the premium paid statement that starts from the policy list. A finished sync
 * is recorded in preferences and two due rows are written to the local database. Tapping a name in
 * the list must then open the statement screen with that policy's number filled in and its
 * statement for the chosen year.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SM_PPS_PolicyNoListTest {

    @Test
    public void afterASyncThePolicyListLeadsToTheStatementOfTheTappedPolicy() throws Exception {
        // what a completed sync leaves: its flag and the synced due list
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0).edit().putString("sync_date_completed", "true").commit();
        Utility db = new Utility(RuntimeEnvironment.getApplication());
        // Two policies are stored so the list has more than one row, and the tap has to pick the
        // right one by name.
        db.getScalar("insert into due_list values('1','1','512345602','Meena Iyer','915','21','300000','4150',20270102,'02/07/2021','208')");
        db.getScalar("insert into due_list values('1','2','512345601','Suresh Nair','914','20','500000','24480',20270315,'15/03/2019','1224')");
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_PREMIUM_PAID_STATEMENT).performClick();
        SM_PPS_PolicyNoList list = PortalSignIn.open(PortalSignIn.started(services));
        PortalSignIn.row(list, R.id.ll_POLICY_MEMBERS_LIST, "Suresh Nair").performClick();

        SM_PremiumPaidStatement statement = PortalSignIn.open(PortalSignIn.started(list));
        ((Spinner) statement.findViewById(R.id.sp_YEAR)).setSelection(1);
        String text = SM_PremiumPaidStatementTest.submit(statement);
        // The policy number field was filled from the tapped row, not typed by the test.
        assertEquals("512345601", ((EditText) statement.findViewById(R.id.et_POLICY_NO)).getText().toString());
        assertTrue(text, text.contains("Suresh Nair") && text.contains("Total premium received in 2025-2026: Rs. 25031"));
    }
}
