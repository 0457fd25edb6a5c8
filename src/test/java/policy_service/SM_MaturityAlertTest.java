/*
 * Drives the maturity alert screen twice. First it is reached from the service list, where tapping
 * a policy row shares a greeting that names the policy's maturity. Then it is opened directly with
 * the offline extra, where the stored policies are listed as formatted text rows.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenlelia.superplans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SM_MaturityAlertTest {

    @Test
    public void theMaturityListIsFetchedSharedAndShownAgainOffline() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_MATURITY).performClick();
        SM_MaturityAlert online = PortalSignIn.open(PortalSignIn.started(services));
        PortalSignIn.row(online, R.id.ll_MATURITY_LIST_MEMBERS, "512345606").performClick();
        assertEquals("Hello Farida Shaikh\n\nYour LIC Policy No:512345606 is due for maturity on 31/01/2033. ", PortalSignIn.shared(online));

        // what SM_Main's offline maturity button starts once the licence check has passed
        SM_MaturityAlert offline = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_MaturityAlert.class)
                .putExtra("keyName", "offline"));
        // Each offline row holds all of a policy's details as one block of text, so the row is
        // looked up by that whole text rather than by the policy number alone.
        PortalSignIn.row(offline, R.id.ll_MATURITY_LIST_MEMBERS, "Policy No   : 512345601\nName   : Suresh Nair\nTerm / PPT   : 20 / 20\n"
                + "D.O.C   : 15/03/2019\nMaturity Date   : 15/03/2039");
    }
}
