/*
 * Searches SM_DoctorLocator for a station with no doctors and then for one that has them, taps a
 * doctor and checks the shared text. It reuses SM_BranchLocatorTest.search, since both screens
 * share their field and button ids.
 */
package policy_service;

import static org.junit.Assert.assertTrue;

import com.fenlelia.superplans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SM_DoctorLocatorTest {

    @Test
    public void theDoctorsOfAStationAreFoundAndShared() throws Exception {
        StandInServer.start();
        final SM_DoctorLocator locator = Robolectric.setupActivity(SM_DoctorLocator.class);
        SM_BranchLocatorTest.search(locator, "Nagpur");
        // An empty result gives the same string resource as the branch locator's.
        PortalSignIn.settle(() -> PortalSignIn.message().equals(locator.getString(R.string.no_branch_for_enterd_string)));

        SM_BranchLocatorTest.search(locator, "Pune");
        PortalSignIn.row(locator, R.id.ll_DOCTOR_NAMES, "Dr. Smita Kulkarni").performClick();
        String text = PortalSignIn.shared(locator);
        // contains lets the shared text carry more lines around these details, and the text
        // doubles as the failure message.
        assertTrue(text, text.contains("Dr. Smita Kulkarni\nMBBS, DGO\nKulkarni Nursing Home, Karve Road\nErandwane\n"
                + "Station : Pune\nSA Limit : 1000000\nME Code : ME4533"));
    }
}
