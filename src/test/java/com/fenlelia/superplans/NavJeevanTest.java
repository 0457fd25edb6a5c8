/*
 * Prices Nav Jeevan quotes through the three entry forms (option 1, option 2 and single premium)
 * and checks the summary screen each one opens. fill types a fixed name with the given age and sum
 * assured, picks term and premium-paying term, sets the accident-cover box and taps View Summary.
 * quote then opens the summary from what that tap started. The expected figures follow from a
 * tabular rate per 1000 of sum assured, with 4.5% or 2.25% added on top. The last test covers the
 * form rules: the age range of option 2, the sum-assured floor, dropping accident cover for
 * minors, and going back from the summary.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NavJeevanTest {

    /** Fills an entry screen, as its menu button opens it once the licence check has passed, and taps View Summary. */
    private static <T extends Activity> T fill(Class<T> form, String age, String sumAssured, String term, String ppt, boolean dab) {
        T screen = Robolectric.setupActivity(form);
        ((EditText) screen.findViewById(R.id.et_NAME)).setText("Meena");
        ((EditText) screen.findViewById(R.id.et_AGE)).setText(age);
        ((EditText) screen.findViewById(R.id.et_SUM_ASSURED)).setText(sumAssured);
        Quotes.select(screen, R.id.sp_TERM, term);
        Quotes.select(screen, R.id.sp_PPT, ppt);
        ((CheckBox) screen.findViewById(R.id.cb_DAB)).setChecked(dab);
        // Clearing toasts before the tap means any toast read afterwards comes from this click and
        // not from typing into the fields.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        return screen;
    }

    private static NavJeevanPlanSummary quote(Class<? extends Activity> form, String age, String sumAssured, String term,
            String ppt, boolean dab) throws Exception {
        return Quotes.open(fill(form, age, sumAssured, term, ppt, dab), NavJeevanPlanSummary.class);
    }

    /**
     * Joins the yearly premium, death benefit, maturity age and maturity value with single spaces
     * so one assert checks all four.
     */
    private static String premiums(NavJeevanPlanSummary summary) {
        return text(summary, R.id.YearlyPremium45) + " " + text(summary, R.id.YearlyDeathBenefit) + " " + text(summary, R.id.ReturnsAge) + " "
                + text(summary, R.id.ReturnsAgeValue);
    }

    @Test
    public void optionOneIsPricedShownAndShared() throws Exception {
        // TB 158.5 - reduction 2.5 = 156 per 1000 (no DAB rate, DAB unticked): 78000 a year, +4.5% and +2.25%
        NavJeevanPlanSummary summary = quote(NavJeevanOption1.class, "30", "500000", "15", "7", false);
        // 156 × 500000 / 1000 = 78000, and 78000 × 1.045 = 81510. 792500 is 10 × 158.5 × 500. The
        // returns age is 30 + 15 = 45, and 625000 is 1.25 × 500000.
        assertEquals("Yly: 81510 Yly: 792500 45 625000", premiums(summary));
        // 78000 × 1.0225 = 79755.
        assertEquals("Yly: 79755 Mly: 6793", text(summary, R.id.YearlyPremium225) + " " + text(summary, R.id.MonthlyPremium45));
        assertEquals(View.GONE, summary.findViewById(R.id.ll_DAB).getVisibility());

        summary.findViewById(R.id.Share).performClick();
        Quotes.idle();
        File png = new File(Environment.getExternalStorageDirectory(),
                summary.getString(R.string.images_folder) + "/NavJeevanSummary.png");
        // A non-empty PNG shows the summary was rendered to the images folder before sharing.
        assertTrue(png.length() > 0);
        // The started intent wraps the share in EXTRA_INTENT, and the share inside it carries the
        // image type.
        Intent share = Quotes.started(summary, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
    }

    @Test
    public void optionTwoIsPricedWithAccidentCover() throws Exception {
        // TB 223 - 3 + 1 = 221 per 1000; death benefit 7 x TB x SA/1000
        NavJeevanPlanSummary summary = quote(NavJeevanOption2.class, "50", "1000000", "10", "5", true);
        // 221 × 1000000 / 1000 = 221000, and × 1.045 = 230945. 7 × 223 × 1000 = 1561000, the age
        // is 50 + 10 = 60, and 1250000 is 1.25 × the sum assured.
        assertEquals("Yly: 230945 Yly: 1561000 60 1250000", premiums(summary));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ll_DAB).getVisibility());
        assertEquals("1000000", text(summary, R.id.DAB));
    }

    @Test
    public void singlePremiumShowsOnlyTheOnePremium() throws Exception {
        // TB 726 - 5 (single-premium band) = 721 per 1000 (DAB unticked)
        NavJeevanPlanSummary summary = quote(NavJeevanSinglePlan.class, "40", "200000", "20", "1", false);
        // 721 × 200 = 144200, and × 1.045 = 150689. 1452000 is 10 × 726 × 200, the age is 40 + 20
        // = 60, and 250000 is 1.25 × 200000.
        assertEquals("150689 1452000 60 250000", premiums(summary));
        assertEquals("Single Premium", text(summary, R.id.txtPremium45));
        assertEquals(View.GONE, summary.findViewById(R.id.ll_HLY_YLY_pre225).getVisibility());
    }

    @Test
    public void formsKeepTheirRulesAndBackReturnsToTheForm() throws Exception {
        // Option 2 offers no term below age 45
        NavJeevanOption2 option2 = Robolectric.setupActivity(NavJeevanOption2.class);
        ((EditText) option2.findViewById(R.id.et_AGE)).setText("40");
        // Typing the age alone is enough to raise the toast, and it also leaves the term spinner
        // with no entries.
        assertEquals(" Age should be 45 to 65", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) option2.findViewById(R.id.sp_TERM)).getCount());

        // A sum assured under 100000 is refused
        NavJeevanOption1 refused = fill(NavJeevanOption1.class, "30", "99999", "15", "7", false);
        assertEquals("Sum Assured Amount should be above 100000", ShadowToast.getTextOfLatestToast());
        // A refused sum assured starts no activity.
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Under 18 the accident cover is dropped even when ticked
        NavJeevanPlanSummary minor = quote(NavJeevanOption1.class, "10", "200000", "20", "5", true);
        assertEquals("0", text(minor, R.id.DAB));
        assertEquals(View.GONE, minor.findViewById(R.id.ll_DAB).getVisibility());
        // Back from the summary starts the form it came from rather than only finishing.
        minor.onBackPressed();
        assertEquals(NavJeevanOption1.class.getName(), shadowOf(minor).getNextStartedActivity().getComponent().getClassName());
    }
}
