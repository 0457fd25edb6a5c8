/*
 * Searches SM_BranchLocator for a city with no branches and then for one that has them, taps a
 * found branch and checks the text it shares. search types the place and taps submit. The results
 * come later, so each check waits through PortalSignIn.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.fenlelia.superplans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SM_BranchLocatorTest {

    @Test
    public void theBranchesOfACityAreFoundAndShared() throws Exception {
        // The server is started here because this test skips SM_Main, and fillAndRun is where the
        // other tests start it.
        StandInServer.start();
        // what SM_Main's branch locator button starts once the licence check has passed
        final SM_BranchLocator locator = Robolectric.setupActivity(SM_BranchLocator.class);
        search(locator, "Nagpur");
        // A city with no match ends in the no-branch message dialog.
        PortalSignIn.settle(() -> PortalSignIn.message().equals(locator.getString(R.string.no_branch_for_enterd_string)));

        // A lowercase city name still finds its branches.
        search(locator, "mumbai");
        PortalSignIn.row(locator, R.id.ll_BRANCH_NAMES, "Branch Office 922").performClick();
        assertEquals("Branch Details : \nBranch Office 922\nYogakshema Annexe\nJeevan Bima Marg, Nariman Point\nOpposite Mantralaya\n"
                + "City : Mumbai\nState : Maharashtra\nPin Code : 400021\nBranch Code : 922", PortalSignIn.shared(locator));
    }

    /**
     * SM_DoctorLocatorTest uses this too; its screen has the same search field and button ids.
     */
    static void search(android.app.Activity locator, String place) {
        ((EditText) locator.findViewById(R.id.et_SEARCH_STRING)).setText(place);
        locator.findViewById(R.id.bt_SUBMIT).performClick();
    }
}
