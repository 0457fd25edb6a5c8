/*
 * Tests the pension planner, which turns a desired yearly pension over an age range into a set of
 * policies of one plan, one policy per pension year. plan fills the form, taps View Summary and
 * waits for its worker thread to either start the summary or show a toast. It returns the intent,
 * or null. The first test checks the menu refusal, the stored policies, the summary premium and
 * the PDF and email paths. The others check the term and sum-assured floors and the refusal of an
 * empty pension.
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

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PensionPlanTest {

    /** Fills the planner and runs View Summary's worker thread; the summary intent, or null after a toast. */
    private static Intent plan(PensionPlan screen, String plan, String age, String start, String end, String pension)
            throws Exception {
        pick((Spinner) screen.findViewById(R.id.sp_PLAN_NAME), plan);
        ((EditText) screen.findViewById(R.id.et_NAME)).setText("Mohan");
        ((EditText) screen.findViewById(R.id.et_AGE)).setText(age);
        ((EditText) screen.findViewById(R.id.et_PENSION_START_AGE)).setText(start);
        ((EditText) screen.findViewById(R.id.et_PENSION_END_AGE)).setText(end);
        ((EditText) screen.findViewById(R.id.et_DESIRED_PENSION)).setText(pension);
        ShadowToast.reset();
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        final Intent[] next = new Intent[1];
        // The worker thread ends in either a started summary or a toast, so the wait stops on
        // whichever appears first.
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    @Test
    public void pensionIsPlannedShownAndPrinted() throws Exception {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_PENSION_PLAN).performClick();
        // The button records the pension planner before its licence check, which refuses here
        assertEquals("6", scalar("select bt_id from button_identification"));
        assertEquals(menu.getString(R.string.paid_version_message), Host.latestAlert());
        assertNull(shadowOf(menu).getNextStartedActivity());

        PensionPlan screen = Robolectric.setupActivity(PensionPlan.class);
        Intent summary = plan(screen, "814-New Endowment Policy", "35", "55", "60", "300000");
        // One policy per year of pension from 55 to 60: terms 20 to 25
        assertEquals("20:155000,21:145000,22:140000,23:140000,24:135000,25:135000",
                scalar("select group_concat(term||':'||sum_assured) from store_current_quote"));
        CpViewSummary view = Robolectric.buildActivity(CpViewSummary.class, summary).setup().get();
        // The yearly premium summed over all six policies.
        assertEquals("33360", ((TextView) view.findViewById(R.id.tv_YEARLY_DATA)).getText().toString());

        // Email, as its button runs it behind the licence check: the PDF, then the mail with it attached
        SpecialPlanFixtures.copyWallpapers();
        // Setting this flag makes the PDF generation serve the email that follows.
        view.flag_for_email_button = true;
        view.generate_pdf_presentation();
        view.sendemailaction();
        File pdf = new File(Environment.getExternalStorageDirectory(), "superplans/Mohan.pdf");
        String text = pdfText(pdf);
        // 850000 is the sum of the six sums assured, 10008 is 30% of 33360, and −23352 is 10008 −
        // 33360.
        assertTrue(text, text.contains("35 850000 850000 33360 10008 0 0 0 -23352"));
        // After retirement: tax saved at the 30% slab on what is still paid
        assertTrue(text, text.contains("PROJECTIONS DURING RETIREMENT PERIOD"));
        // 1334400 is 40 × 33360, and 7831 is 30% of 26106 with the fraction dropped.
        assertTrue(text, text.contains("55 1334400 1334400 26106 7831 164587 148128 303800 285525"));
        Intent mail = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The attachment is the same provider URI FileProvider gives for the PDF written above.
        assertEquals(FileProvider.getUriForFile(view, "com.fenlelia.superplans.provider", pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void termStartsAtThePlansMinimumAndSumAssuredAtItsFloor() throws Exception {
        PensionPlan screen = Robolectric.setupActivity(PensionPlan.class);
        plan(screen, "815-New Jeevan Anand", "40", "50", "58", "60000");
        // Terms 50 − 40 = 15 to 58 − 40 = 18, each raised to the plan's 100000 sum-assured floor.
        assertEquals("15:100000,16:100000,17:100000,18:100000",
                scalar("select group_concat(term||':'||sum_assured) from store_current_quote"));
    }

    @Test
    public void missingPensionShowsTheFillInMessage() throws Exception {
        PensionPlan screen = Robolectric.setupActivity(PensionPlan.class);
        // An empty pension field gives a toast and no intent.
        assertNull(plan(screen, "814-New Endowment Policy", "35", "55", "60", ""));
        assertEquals(screen.getString(R.string.fill_information), ShadowToast.getTextOfLatestToast());
    }
}
