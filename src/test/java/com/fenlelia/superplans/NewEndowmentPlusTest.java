/*
 * Tests the New Endowment Plus unit-linked quote from entry form to printed PDF. open taps the
 * special-plan menu button, checks that the unpassed licence check starts nothing, and then starts
 * the form directly. type and quote fill fields one at a time, idling the main looper after each
 * so the form's listeners can recompute term choices, accident cover and sum assured. The first
 * test reads the projection off the summary, then runs the PDF export with a chosen cover and
 * reads the PDF's text. The others check the limits the form imposes on age, term, premium and
 * empty fields.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.EmployerPlanPresentationTest.pick;
import static com.fenlelia.superplans.SpecialPlanFixtures.await;
import static com.fenlelia.superplans.SpecialPlanFixtures.pdfText;
import static com.fenlelia.superplans.SpecialPlanFixtures.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewEndowmentPlusTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with the wallpaper fixtures copied in; the PDF export later picks its
        // blue cover from them.
        SpecialPlanFixtures.copyWallpapers();
    }

    /** The menu's New Endowment Plus button asks for the licence; what it starts once that has passed. */
    private static NewEndowmentPlus open() {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_new_endowment_plus).performClick();
        // Without a passed licence the button starts nothing, so the form is set up by hand below.
        assertNull(shadowOf(menu).getNextStartedActivity());
        return Robolectric.setupActivity(NewEndowmentPlus.class);
    }

    private static void type(NewEndowmentPlus screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idling runs whatever the field's listeners posted, so the next field sees the recomputed
        // spinners and sums.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent quote(NewEndowmentPlus screen, String age, String term, String mode, String premium) {
        type(screen, R.id.et_NAME, "Kiran");
        type(screen, R.id.et_AGE, age);
        pick((Spinner) screen.findViewById(R.id.sp_TERM), term);
        pick((Spinner) screen.findViewById(R.id.sp_MODE), mode);
        type(screen, R.id.et_PREMIUM, premium);
        // The scenario is the growth rate, 8 here, that the projection's comment below relies on.
        type(screen, R.id.et_SCANARIO, "8");
        ShadowToast.reset();
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        // Returns null when the form refuses the entry, which the refusal test relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String shown(NewEndowmentPlusViewSummary summary, int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    @Test
    public void projectionIsShownAndPrinted() throws Exception {
        final NewEndowmentPlusViewSummary summary = Robolectric
                .buildActivity(NewEndowmentPlusViewSummary.class, quote(open(), "30", "15", "YEARLY", "25000")).setup().get();
        // Sum assured is ten yearly premiums; the fund at age 45 grows at 8% after charges
        assertEquals("835 - New Endowment Plus 250000 25000(YEARLY) 15 / 15", shown(summary, R.id.tv_PLAN_NAME_DATA) + " "
                + shown(summary, R.id.tv_SUMASSURED_DATA) + " " + shown(summary, R.id.tv_PREMIUM_DATA) + " "
                + shown(summary, R.id.tv_TERM_PPT_DATA));
        // The fund is shown at 30 + 15 = 45, the age when the term ends.
        assertEquals("Age (45) 601567", shown(summary, R.id.tv_RETURN) + " " + shown(summary, R.id.tv_RETURN_DATA));

        // Export PDF, as its button runs it behind the licence check: pick the cover, continue
        summary.alert_result();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog covers = ShadowDialog.getLatestDialog();
        pick((Spinner) covers.findViewById(R.id.sp_IMAGE_NAMES), "blue");
        covers.findViewById(R.id.alert_button2).performClick();
        final Intent[] viewer = new Intent[1];
        // The lambda cannot assign a local variable, so the started intent is caught through a
        // one-element array while the PDF is written off the main thread.
        await(() -> (viewer[0] = shadowOf(summary).getNextStartedActivity()) != null);
        assertEquals("application/pdf", viewer[0].getType());
        // The chosen cover name is stored in the wallpaper table.
        assertEquals("blue", scalar("select file_name from wallpaper"));
        String text = pdfText(new File(Environment.getExternalStorageDirectory(), "superplans/Kiran.pdf"));
        // Year 1: 92% allocated less 600 admin, 350 mortality (1.4 per 1000) and 125 accident cover
        assertTrue(text, text.contains("31 250000 500000 25000 23359 0 0"));
        // Surrender value from year 5, a fifth of the fund as withdrawal from year 6, cover follows the fund
        assertTrue(text, text.contains("35 250000 500000 25000 137955 137955 0"));
        // 57767 is a fifth of the 288836 fund, rounded.
        assertTrue(text, text.contains("39 288836 538836 25000 288836 288836 57767"));
        // Only the premium column is totalled: 15 × 25000 = 375000.
        assertTrue(text, text.contains("Total - - 375000 - - -"));
    }

    @Test
    public void termsDabAndSumAssuredFollowTheForm() {
        NewEndowmentPlus screen = open();
        Spinner terms = screen.findViewById(R.id.sp_TERM);
        CheckBox dab = screen.findViewById(R.id.cb_DAB);
        // A child's policy runs at least to 18; no accident benefit under 18
        type(screen, R.id.et_AGE, "5");
        // At age 5 the shortest term is 13, since 5 + 13 = 18. Accident cover is unticked and
        // cannot be ticked.
        assertEquals("13 20 false false", terms.getItemAtPosition(0) + " " + terms.getItemAtPosition(terms.getCount() - 1)
                + " " + dab.isChecked() + " " + dab.isEnabled());
        // Older entrants end by 60
        type(screen, R.id.et_AGE, "45");
        // At age 45 the longest term is 15, since 45 + 15 = 60.
        assertEquals("10 15 true", terms.getItemAtPosition(0) + " " + terms.getItemAtPosition(terms.getCount() - 1)
                + " " + dab.isChecked());
        assertEquals("10", ((EditText) screen.findViewById(R.id.et_PPT)).getText().toString());
        pick((Spinner) screen.findViewById(R.id.sp_MODE), "QUARTERLY");
        type(screen, R.id.et_PREMIUM, "8000");
        // 8000 a quarter is 32000 a year, and ten yearly premiums give 320000.
        assertEquals("320000", ((EditText) screen.findViewById(R.id.et_SUMASSURED)).getText().toString());

        type(screen, R.id.et_AGE, "55");
        assertEquals("Enter age from 0 to 50 for the selected member", OnScreen.alert());
        // The refused age is also cleared from the field.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_AGE)).getText().toString());
    }

    @Test
    public void premiumUnderTheModeMinimumAndEmptyFieldsAreRefused() {
        NewEndowmentPlus screen = open();
        // 12000 half-yearly is under the 13000 minimum for that mode, so nothing starts and the
        // premium field is cleared.
        assertNull(quote(screen, "30", "15", "HALF YEARLY", "12000"));
        assertEquals("Premium amount must be more than 13000", OnScreen.alert());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_PREMIUM)).getText().toString());

        type(screen, R.id.et_PREMIUM, "13000");
        type(screen, R.id.et_SCANARIO, "");
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        // An empty scenario field stops the summary, and the zero count below shows no quote row
        // was saved.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.fill_information), ShadowToast.getTextOfLatestToast());
        assertEquals("0", scalar("select count(*) from new_endowment_plus"));
    }
}
