/*
 * Checks under Robolectric that the policy list screen's filter searches every loaded policy, not
 * only the page on screen. The test replaces the activity's list with six policies and calls the
 * private setPolicyMasterDetails(false) by reflection to show the first page. It then selects the
 * spinner's first entry and types text into the search field. It expects the one policy whose name
 * holds that text, in any letter case, to be the only row left.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyMasterTest {

    @Test
    public void theFilterNarrowsTheWholeListToTheMatchingPolicies() throws Exception {
        PolicyMaster activity = Robolectric.setupActivity(PolicyMaster.class);
        // What the server's reply leaves: six policies, then the first page of five is shown.
        String[] names = {"Arun", "Bala", "Chitra", "Devi", "Elango", "Ravi Kumar"};
        // Emptied first so the list holds exactly the six policies below, whatever the activity
        // loaded when it started.
        activity.policyMasterDataArrayList.clear();
        for (int i = 0; i < names.length; i++) {
            // Policy number is "70000000" + i and sum assured is (i + 1) * 100000, so the sixth
            // entry (i = 5) gives 700000005 and 600000, as asserted further down.
            activity.policyMasterDataArrayList.add(new PolicyMasterData("" + i, "70000000" + i, names[i], "12/03/2015",
                    "12500", "YLY", "12/03/2026", "914", "21", "" + (i + 1) * 100000, "In Force",
                    "98400000" + i, "p" + i + "@mail.in", "A123", "agent@mail.in"));
        }
        // Called by reflection because the method is private.
        Method shown = PolicyMaster.class.getDeclaredMethod("setPolicyMasterDetails", boolean.class);
        shown.setAccessible(true);
        shown.invoke(activity, false);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Six policies are loaded but only five rows show, so the sixth sits off the first page.
        assertEquals(5, list.getAdapter().getCount());

        ((Spinner) activity.findViewById(R.id.spnType)).setSelection(0);
        ((EditText) activity.findViewById(R.id.edtType)).setText("RAVI");
        // The only match is the sixth policy, which was not on screen, so the filter runs over the
        // whole list.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Policy Number: 700000005", ((TextView) row.findViewById(R.id.PolicyNumber)).getText().toString());
        assertEquals("Sum Assured: 600000", ((TextView) row.findViewById(R.id.SumAssured)).getText().toString());
        // After filtering, the btnLay container is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnLay).getVisibility());
    }
}
