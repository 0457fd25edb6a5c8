/*
 * Robolectric tests of the cancer cover quote. open reaches the form through the special-plan
 * menu, quote fills it and follows View Summary into the summary screen, and shown reads its
 * fields. The tests check the premium arithmetic, how age limits the term list and raises small
 * sums assured, the shared text and brochure image, and the refusal of a form without a name.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CancerCarePlanTest {

    /** The menu's Cancer Cover button (no licence check). */
    private static CancerCarePlan open() {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_cancer_care_plan).performClick();
        return Robolectric.buildActivity(CancerCarePlan.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills every field, clicks View Summary and builds the summary from the intent it started. It
     * returns null when the form refuses the input and no activity is started.
     */
    private static ViewCancerCareSummary quote(CancerCarePlan screen, String name, String age, int gender, String sumAssured,
            int option) {
        ((EditText) screen.findViewById(R.id.et_NAME)).setText(name);
        ((EditText) screen.findViewById(R.id.et_AGE)).setText(age);
        ((RadioButton) screen.findViewById(gender)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_SUM_ASSURED)).setText(sumAssured);
        ((Spinner) screen.findViewById(R.id.sp_Options)).setSelection(option);
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(ViewCancerCareSummary.class, next).setup().get();
    }

    private static String shown(ViewCancerCareSummary summary, int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    @Test
    public void premiumIsQuotedAndTheBrochureShared() {
        // 2345678 is shown as 2300000, cut down to whole lakhs, and age 40 with the first option
        // gives a 10-year term.
        ViewCancerCareSummary summary = quote(open(), "Gopal", "40", R.id.rb_GENDER_MALE, "2345678", 0);
        // 23 lakh at 4.2 per 1000 for 10 years, plus 18% GST
        assertEquals("2300000 10", shown(summary, R.id.SumAssured) + " " + shown(summary, R.id.Term));
        // 2300000 / 1000 × 4.2 = 9660, and × 1.18 = 11398.8, shown as 11399.0.
        assertEquals("Yearly : 11399.0", shown(summary, R.id.YearlyPremium));
        // The half-yearly instalment is 51% of the yearly rate: 9660 × 0.51 × 1.18 = 5813.4, shown
        // as 5813.0.
        assertEquals("Half Yearly : 5813.0", shown(summary, R.id.HalfYearlyPremium));

        summary.findViewById(R.id.ShareText).performClick();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent text = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Premium With GST 18.0%:\nYearly : 11399.0"));

        summary.findViewById(R.id.Brochures).performClick();
        CancerCarePlanBrochures brochures = Robolectric
                .buildActivity(CancerCarePlanBrochures.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        brochures.findViewById(R.id.Share1).performClick();
        // Runs the work queued on the main looper, so the brochure PNG is written before its file
        // and the share intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(Environment.getExternalStorageDirectory(), "sptemplates/CancerCareBrochure1.png");
        Intent share = shadowOf(brochures).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The image is shared as a FileProvider content URI under the app's provider authority.
        assertEquals(FileProvider.getUriForFile(brochures, "com.fenlelia.superplans.provider", png), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(png.length() > 0);
    }

    @Test
    public void termsFollowTheAgeAndTheSumAssuredItsRange() {
        CancerCarePlan screen = open();
        ((EditText) screen.findViewById(R.id.et_AGE)).setText("60");
        // At age 60 only one term is left in the list.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.sp_TERM)).getCount());
        // Female, option 2, raised to 10 lakh: rate (2 + 4 + 0.2) x 0.9 x 1.2 = 6.7
        ViewCancerCareSummary summary = quote(screen, "Uma", "60", R.id.rb_GENDER_FEMALE, "500000", 1);
        assertEquals("1000000 Female Option 2", shown(summary, R.id.SumAssured) + " " + shown(summary, R.id.Gender)
                + " " + shown(summary, R.id.OptionSelected));
        // 1000000 / 1000 × 6.7 = 6700, and × 1.18 = 7906.
        assertEquals("Yearly : 7906.0", shown(summary, R.id.YearlyPremium));
    }

    @Test
    public void missingNameIsRefused() {
        // An empty name starts no activity, so quote returns null.
        assertNull(quote(open(), "", "40", R.id.rb_GENDER_MALE, "2000000", 0));
        assertEquals("Please Enter all the information", ShadowToast.getTextOfLatestToast());
    }
}
