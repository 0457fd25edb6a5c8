package policy_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SM_PolicyRegisterTest {

    Utility db = new Utility(RuntimeEnvironment.getApplication());

    /** Two stored policies; only the first has its FUP dates. */
    @Before
    public void storedPolicies() {
        db.getScalar("insert into contact_management(name, policy_no, plan_no, sum_assured, mode, doc, phone_mobile, email, term, premium) "
                + "values('Lakshmi', '712345678', '914', '200000', 'YLY', '28/03/2016', '9840022222', 'lakshmi@mail.in', '21', '9876')");
        db.getScalar("insert into contact_management(name, policy_no, plan_no, sum_assured, mode, doc, phone_mobile, email, term, premium) "
                + "values('Murugan', '712345999', '936', '500000', 'HLY', '15/06/2019', '9840033333', 'murugan@mail.in', '16', '15000')");
        db.getScalar("insert into fup_table(policy_no, next_premium_due, last_transaction_date) values('712345678', '28/03/2027', '27/03/2026')");
        Holder.policy_data_prev = 0;
    }

    ListView register(String keyName) {
        Intent intent = new Intent().putExtra("keyName", keyName);
        return (ListView) Robolectric.buildActivity(SM_PolicyRegister.class, intent).setup().get()
                .findViewById(R.id.lv_POLICY_REGISTER);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOfflineRegisterListsTheStoredPoliciesWithTheirFupDates() {
        ListView list = register("offline");
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Policy Number: 712345678", text(first, R.id.txtPolicyNumber));
        assertEquals("Next Premium Due: 28/03/2027", text(first, R.id.NextPremiumDue));
        assertEquals("Last Transaction Date: 27/03/2026", text(first, R.id.LastTransactionDate));
        assertEquals(View.GONE, first.findViewById(R.id.PolicyStatus).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Next Premium Due: Not Available", text(second, R.id.NextPremiumDue));
        assertEquals("0", db.getScalar("select count(*) from policy_register_logins"));
    }

    @Test
    public void onlineTheRegisterOffersTheStatusAndRecordsTodaysUseOnce() {
        View row = register("online").getAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.PolicyStatus).getVisibility());
        // Coming back from UpdatePolicyRegistrationContact is the same visit.
        register("onBackOnline");
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                db.getScalar("select group_concat(policy_register_date) from policy_register_logins"));
    }
}
