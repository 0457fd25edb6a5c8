/*
 * Checks that a fund need entered in NFA_Main is stored in telbeno_nfa_input and shown on
 * NFA_CurrentQuote. The plan, maturity year, premium paying year, mode and purpose are read back
 * from the table. Answering NO to the add-more dialog starts the quote screen, whose rows appear
 * after a delay, so the test polls for them before gathering their texts.
 */
package telbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NFA_MainTest {

    @Test
    public void aNeedEnteredInTheFormIsShownByTheCurrentQuote() throws Exception {
        NFA_Main form = Robolectric.setupActivity(NFA_Main.class);
        ((Spinner) form.findViewById(R.id.sp_PLAN_NAME)).setSelection(0);
        // Idling lets any work queued by the selection run before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.et_NAME, R.id.et_AGE, R.id.et_PROPOSER_NAME, R.id.et_PROPOSER_AGE, R.id.et_YEAR,
                R.id.et_FUND_NEEDED, R.id.et_FUND_YEAR, R.id.et_PPT, R.id.et_BONUS, R.id.et_FAB, R.id.et_PURPOSE};
        String[] values = {"Kavya", "30", "Ravi", "35", "2026", "500000", "2046", "15", "40", "0", "Higher studies"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.bt_ADD_MEMBER).performClick();
        // The maturity year is the fund year, 2046, and the premium paying year is the start year
        // plus the PPT, 2026 + 15 = 2041. The mode comes out as YEARLY without being typed.
        assertEquals("914 2046 2041 YEARLY Higher studies", new Utility(form).getScalar(
                "select planno||' '||maturity_year||' '||ppt_year||' '||mode||' '||requirement from telbeno_nfa_input"));

        // "Do you want to add more Fund Needs ?" NO goes on to the current quote.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(NFA_CurrentQuote.class.getName(), next.getComponent().getClassName());
        NFA_CurrentQuote quote = Robolectric.buildActivity(NFA_CurrentQuote.class, next).setup().get();
        LinearLayout rows = (LinearLayout) quote.findViewById(R.id.ll_CURRENT_QUOTE);
        // Polls for up to 10 seconds, sleeping 50 ms and advancing the looper 200 ms each round.
        // It does not fail if no row appears; in that case the assertion below reports the empty
        // list.
        long end = System.currentTimeMillis() + 10000;
        while (rows.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        List<String> shown = texts(rows, new ArrayList<String>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("914", "Kavya", "30", "500000", "2046", "2041", "YEARLY")));
    }

    /**
     * Collects, depth first, the text of every TextView under the view, including EditTexts and
     * buttons, into the given list and returns that list.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
