/*
 * Tests the Jeevan Amar quote screen through to its PDF and the tables it writes. fill sets every
 * input the quote needs. viewSummary presses View Summary and either returns null on a refusal
 * toast or waits for the PDF worker to finish and returns the viewer intent. The tests then read
 * the PDF text or the jeevan_amar tables for premiums and chart rows under each cover option, and
 * check the refusals for small sums assured and minors. setUp copies the wallpaper fixtures before
 * each test.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.EmployerPlanPresentationTest.pick;
import static com.fenlelia.superplans.SpecialPlanFixtures.await;
import static com.fenlelia.superplans.SpecialPlanFixtures.pdfText;
import static com.fenlelia.superplans.SpecialPlanFixtures.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JeevanAmarTest {

    @Before
    public void setUp() throws Exception {
        SpecialPlanFixtures.copyWallpapers();
    }

    /** What the menu's Jeevan Amar button starts once its licence check has passed. */
    private static JeevanAmar open() {
        return Robolectric.setupActivity(JeevanAmar.class);
    }

    private static void fill(JeevanAmar screen, String age, String sumAssured, String type, String option, String term) {
        ((EditText) screen.findViewById(R.id.et_NAME)).setText("Arjun");
        pick((Spinner) screen.findViewById(R.id.spnPremiumType), type);
        pick((Spinner) screen.findViewById(R.id.sp_SUM_ASSURED_OPTION), option);
        ((EditText) screen.findViewById(R.id.et_AGE)).setText(age);
        ((EditText) screen.findViewById(R.id.et_SUM_ASSURED)).setText(sumAssured);
        pick((Spinner) screen.findViewById(R.id.sp_TERM), term);
    }

    /** View Summary: refused with a toast, or the quote tables, then the PDF on a worker thread and the viewer. */
    private static Intent viewSummary(final JeevanAmar screen) throws Exception {
        // Reset so that a toast from an earlier call cannot be taken for a refusal of this one.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        if (ShadowToast.getTextOfLatestToast() != null)
            return null;
        // getNextStartedActivity hands each intent out only once, so the first one seen is kept in
        // this array across polls.
        final Intent[] next = new Intent[1];
        // Finished only when the viewer has been started and the progress dialog exists and is
        // closed, which means the PDF has been written.
        await(() -> (next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null)
                && screen.progress != null && !screen.progress.isShowing());
        return next[0];
    }

    @Test
    public void premiumAndRiskChartArePrinted() throws Exception {
        JeevanAmar screen = open();
        fill(screen, "30", "5000000", "Regular Premium", "Level Sum Assured", "10");
        ((CheckBox) screen.findViewById(R.id.cb_DAB)).setChecked(true);
        Intent viewer = viewSummary(screen);
        assertEquals("application/pdf", viewer.getType());
        // Worked: 5,000,000 × 0.96/1000 = 4,800, less 2% = 4,704, plus 5,000,000 × 0.5/1000 =
        // 2,500 gives 7,204, and × 1.18 = 8,500.72, printed as 8,501.
        String text = pdfText(new File(Environment.getExternalStorageDirectory(), "superplans/Arjun.pdf"));
        // 0.96 per 1000 less the 2% rebate of 50 lakh, plus 0.5 per 1000 accident cover, with 18% GST
        assertTrue(text, text.contains("Regular Premium 8,501 4,306"));
        assertTrue(text, text.contains("30 50,00,000 1,00,00,000 8,501"));
        assertTrue(text, text.contains("40 50,00,000 1,00,00,000 8,501"));
        // A 10-year term gives eleven chart rows, ages 30 to 40, at 8,501 each: 11 × 8,501 =
        // 93,511.
        assertTrue(text, text.contains("Total - - 93,511"));
    }

    private static String chart(String column) {
        // group_concat with a space separator joins the column into one string, which the tests
        // compare whole.
        return scalar("select group_concat(" + column + ",' ') from jeevan_amar_risk_cover_chart");
    }

    @Test
    public void chartFollowsThePremiumTypeAndCoverOption() throws Exception {
        // Single premium, increasing cover: no accident benefit, one premium, the cover flat for
        // five years, then 10% of the sum assured more each year until it is doubled
        JeevanAmar screen = open();
        fill(screen, "40", "2500000", "Single Premium", "Increasing Sum Assured", "20");
        // Single premium disables the accident benefit box and fixes PPT at 1.
        assertFalse(screen.findViewById(R.id.cb_DAB).isEnabled());
        assertEquals("1", ((Spinner) screen.findViewById(R.id.sp_PPT)).getSelectedItem());
        viewSummary(screen);
        // The yearly column is empty for a single premium, leaving only the trailing space.
        assertEquals("68824 ", scalar("select single_premium||' '||yly from jeevan_amar_premium_info"));
        // A 20-year term gives 21 values: 2,500,000 for the first five, then 250,000 (10% of the
        // sum assured) more each year to reach 5,000,000 at the fifteenth value, and flat after
        // that.
        assertEquals("2500000 2500000 2500000 2500000 2500000 2750000 3000000 3250000 3500000 3750000 4000000 4250000 "
                + "4500000 4750000 5000000 5000000 5000000 5000000 5000000 5000000 5000000", chart("risk_cover"));
        // The single premium falls in the first row only.
        assertEquals("68824 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0", chart("premium"));

        // Limited premium: paid for the first PPT (term less 5) years only
        screen = open();
        fill(screen, "30", "2500000", "Limited Premium", "Level Sum Assured", "10");
        viewSummary(screen);
        // Term 10 gives PPT 5: five premiums of 5,104, then zeros in the other six chart rows.
        assertEquals("5104 5104 5104 5104 5104 0 0 0 0 0 0", chart("premium"));
    }

    @Test
    public void smallSumAssuredAndMinorsAreRefused() throws Exception {
        JeevanAmar screen = open();
        // 2,400,000 is below the 25-lakh minimum.
        fill(screen, "30", "2400000", "Regular Premium", "Level Sum Assured", "10");
        assertNull(viewSummary(screen));
        assertEquals("Sum Assured must be greater than 25 Lakhs", ShadowToast.getTextOfLatestToast());
        // The sum assured is now valid, so the age alone causes this refusal.
        fill(screen, "17", "2500000", "Regular Premium", "Level Sum Assured", "10");
        assertNull(viewSummary(screen));
        assertEquals("Age should be greater than 18", ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote a quotation row.
        assertEquals("0", scalar("select count(*) from jeevan_amar_plan_quotation"));
    }
}
