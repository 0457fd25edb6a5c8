/*
 * Signs in as the agent, opens the birthday list from the service list, taps a member and checks
 * the greeting that tap shares. Then it opens the same screen by intent with keyName offline and
 * finds another member's row there. The agent_details row inserted first supplies the name that
 * signs the greeting.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SM_BirthDayListTest {

    @Test
    public void theBirthdayListIsFetchedSharedAndShownAgainOffline() throws Exception {
        new Utility(RuntimeEnvironment.getApplication()).getScalar("insert into agent_details values('Ramesh Kumar','Andheri','9876500000','agent@example.com','AG1001')");
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_BIRTH_DAY_LIST).performClick();
        // started waits for the intent the button fired, and open builds that activity as the
        // system would.
        SM_BirthDayList online = PortalSignIn.open(PortalSignIn.started(services));
        PortalSignIn.row(online, R.id.ll_BIRTHDAY_LIST_MEMBERS, "Meena Iyer").performClick();
        assertEquals("Wish you many more happy returns of the day!\n\nRamesh Kumar (Agent, LIC of India)", PortalSignIn.shared(online));

        // The offline screen is opened straight from an intent, without going through sign-in or
        // the service list.
        SM_BirthDayList offline = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_BirthDayList.class)
                .putExtra("keyName", "offline"));
        // row matches a layout whose first TextView contains this text, so all three lines of the
        // entry are checked, with their spacing.
        PortalSignIn.row(offline, R.id.ll_BIRTHDAY_LIST_MEMBERS, "Name   : Vikram Singh\nDate of Birth   : 25/07/1982\nPolicy No   : 512345607");
    }
}
