/*
 * Follows the velsania browsing screens against a server started once for the class. MainCategory
 * lists four categories, and tapping one starts SubCategory with its name in category_name.
 * Tapping an entry there starts ResultCategory. Each screen's list is filled after the screen
 * opens, so every step waits for it before asserting.
 */
package velsania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryTest {

    @BeforeClass
    public static void servers() {
        // Started once, before any test of the class runs.
        StandInServer.start();
    }

    @Test
    public void categoriesLeadToTheirEntriesAndAnEntryToItsDescription() throws Exception {
        MainCategory main = Robolectric.setupActivity(MainCategory.class);
        LinearLayout categories = (LinearLayout) main.findViewById(R.id.ll_CATEGORY_LIST);
        waitFor(() -> categories.getChildCount() == 4);
        // Each category is a LinearLayout whose first child is its title; index 2 is Savings and
        // index 0 is Insurance.
        LinearLayout savings = (LinearLayout) categories.getChildAt(2);
        assertEquals("Savings", ((TextView) savings.getChildAt(0)).getText().toString());
        categories.getChildAt(0).performClick();
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals("Insurance", sub.getStringExtra("category_name"));

        SubCategory entries = Robolectric.buildActivity(SubCategory.class, sub).setup().get();
        ListView list = (ListView) entries.findViewById(R.id.lv_category_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Endowment or money-back?", ((ListItem) list.getAdapter().getItem(1)).getHeadline());
        // Clicks position 1 with id 1, the entry whose headline was just checked, and this starts
        // ResultCategory.
        list.performItemClick(null, 1, 1);

        ResultCategory result = Robolectric.buildActivity(ResultCategory.class, shadowOf(entries).getNextStartedActivity()).setup().get();
        ListView description = (ListView) result.findViewById(R.id.lv_category_discription);
        waitFor(() -> description.getAdapter() != null);
        assertEquals(1, description.getAdapter().getCount());
        assertEquals("Endowment pays once at maturity; money-back pays in parts.",
                ((ListItem) description.getAdapter().getItem(0)).getHeadline());
    }

    /**
     * Polls the condition, idling the main looper so that posted results are applied and sleeping
     * 20 ms so background loading can progress. It throws an AssertionError once more than 10
     * seconds have passed.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
