/*
 * Drives the Jeevan Shanti quotation screen end to end under Robolectric. open launches the plan
 * activity and picks an annuity option from its dialog. quote fills the form and presses View
 * Summary, and each test builds the summary activity from the intent that press starts. Options 1
 * and 1 joint life finish on a worker thread, so quote and the PDF test poll with await until an
 * activity has been started and the progress dialog has been dismissed. A validation failure comes
 * back as a null intent plus a toast, which the last test reads.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.EmployerPlanPresentationTest.pick;
import static com.fenlelia.superplans.SpecialPlanFixtures.await;
import static com.fenlelia.superplans.SpecialPlanFixtures.pdfText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JeevanShanthiPlanTest {

    /**
     * What the menu's Jeevan Shanti button does once its licence check has passed, then the option
     * dialog's row: 0..5 options A..F, 6 option 1, 7 option 1 joint life (none if negative).
     */
    private static JeevanShanthiPlan open(int option) {
        // Runs before setupActivity, so the reset happens before the new screen's onCreate and a
        // screen never starts from what an earlier test left.
        StaticFeeds.ClearJeevanShanthiData(RuntimeEnvironment.getApplication());
        JeevanShanthiPlan screen = Robolectric.setupActivity(JeevanShanthiPlan.class);
        if (option < 0)
            return screen;
        // Tapping the annuity label shows the option dialog. The row index chosen next is the
        // radio group's child index, so the row order in the javadoc has to match the layout.
        screen.findViewById(R.id.tv_ANNUITY).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup options = dialog.findViewById(R.id.radioGroup1);
        ((RadioButton) options.getChildAt(option)).setChecked(true);
        dialog.findViewById(R.id.alert_button1).performClick();
        return screen;
    }

    /** Fills the form (age after the option, which clears it) and asks for the summary. */
    private static Intent quote(final JeevanShanthiPlan screen, String age, String jointAge, String deferment, String price)
            throws Exception {
        ((EditText) screen.findViewById(R.id.et_NAME)).setText("Meena");
        ((EditText) screen.findViewById(R.id.et_AGE)).setText(age);
        ((EditText) screen.findViewById(R.id.et_JointAge)).setText(jointAge);
        // A null deferment leaves the spinner untouched; the immediate options A to F are quoted
        // here without one.
        if (deferment != null)
            pick((Spinner) screen.findViewById(R.id.spn_DEFERMENT_PERIOD), deferment);
        ((EditText) screen.findViewById(R.id.et_PURCHASE_PRICE)).setText(price);
        // Cleared so that a toast read after the click can only come from this press, not from an
        // earlier quote in the same test.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        // A one-slot array lets the await lambda below store the intent, because a lambda may only
        // capture effectively final locals.
        final Intent[] next = { shadowOf(screen).getNextStartedActivity() };
        // An immediately started summary or a validation toast means the press was handled on the
        // main thread. On a toast the result is null, which is what the validation test asserts.
        if (next[0] != null || ShadowToast.getTextOfLatestToast() != null)
            return next[0];
        // options 1 and 1 joint life calculate on a worker thread behind a progress dialog
        await(() -> (next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null)
                && screen.progress != null && !screen.progress.isShowing());
        return next[0];
    }

    /**
     * Gathers the text of every view under the summary's root layout. The assertions match
     * newline-joined runs such as "Monthly: 7021\nQuarterly: 21188".
     */
    private static String shown(JeevanShanthiSummary summary) {
        return OnScreen.texts(summary.findViewById(R.id.rl_PARENT_LAYOUT));
    }

    @Test
    public void deferredAnnuityIsShownAndPrinted() throws Exception {
        // open(6) is option 1, quoted at age 50, deferred 5 years, for a price of 500000. The
        // intent quote returns carries the form's values into the summary.
        final JeevanShanthiSummary summary = Robolectric
                .buildActivity(JeevanShanthiSummary.class, quote(open(6), "50", "", "5", "500000")).setup().get();
        String screen = shown(summary);
        // 89.5 per 1000 a year for age 50 deferred 5 years, less the mode cut, plus the 5 lakh rebates
        assertTrue(screen, screen.contains("Yearly: 45250"));
        assertTrue(screen, screen.contains("Monthly: 3605"));
        assertTrue(screen, screen.contains("509000"));
        assertTrue(screen, screen.contains("Deferment Period: 5 years"));

        // The PDF is built on a worker thread behind summary.progress. As quote does, the test
        // waits until the viewer intent has started and the dialog has been dismissed.
        summary.findViewById(R.id.PDF).performClick();
        final Intent[] viewer = new Intent[1];
        await(() -> (viewer[0] != null || (viewer[0] = shadowOf(summary).getNextStartedActivity()) != null)
                && summary.progress != null && !summary.progress.isShowing());
        assertEquals("application/pdf", viewer[0].getType());
        String text = pdfText(new File(Environment.getExternalStorageDirectory(), "superplans/JeevanShanthi.pdf"));
        assertTrue(text, text.contains("Meena 50 500000"));
        // Instalments are printed in the order monthly, quarterly, half-yearly, yearly.
        assertTrue(text, text.contains("3605 10946 22140 45250"));
        // Deferment years add 42960 each; then the pension paid comes off, down to 110% of the price
        assertTrue(text, text.contains("55 714800 0"));
        assertTrue(text, text.contains("56 669550 45250"));
        assertTrue(text, text.contains("70 550000 45250"));
    }

    @Test
    public void immediateAnnuityIsPricedPerModeWithoutPdf() throws Exception {
        // open(0) is option A, an immediate annuity, so no deferment is picked.
        JeevanShanthiSummary summary = Robolectric
                .buildActivity(JeevanShanthiSummary.class, quote(open(0), "60", "", null, "1000000")).setup().get();
        // Option A at 60: 84 / 83.5 / 83.25 / 83 per 1000 plus the 10 lakh rebates, per instalment
        String screen = shown(summary);
        assertTrue(screen, screen.contains("Monthly: 7021\nQuarterly: 21188\nHalf Yearly: 42625\nYearly: 86000"));
        assertTrue(screen, screen.contains("\n1018000\nOption A: Annuity for life\n"));
        // An immediate quote offers no PDF. Without a joint life, the joint age row stays hidden.
        assertEquals(View.GONE, summary.findViewById(R.id.PDF).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.ll_JOINT_AGE).getVisibility());
    }

    @Test
    public void jointLifeIsPricedAtTheJointAge() throws Exception {
        // open(7) is option 1 joint life. The holder is 60, but the rate is read at the joint age
        // of 55.
        JeevanShanthiSummary summary = Robolectric
                .buildActivity(JeevanShanthiSummary.class, quote(open(7), "60", "55", "10", "300000")).setup().get();
        // the rate for a joint life of 55 deferred 10 years: 104 per 1000, half-yearly 2% less
        String screen = shown(summary);
        // Worked through: 104 × 300000 / 1000 = 31200 a year. Taking 2% off gives 101.92 per 1000,
        // and 101.92 × 300 / 2 = 15288 per half-year.
        assertTrue(screen, screen.contains("Half Yearly: 15288\nYearly: 31200"));
        assertTrue(screen, screen.contains("55 Years"));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ll_JOINT_AGE).getVisibility());
    }

    @Test
    public void agesAndPriceAreCheckedPerOption() throws Exception {
        // open(-1) skips the option dialog, so the first check to fail is the missing annuity
        // choice.
        assertNull(quote(open(-1), "60", "", null, "500000"));
        assertEquals("Please select Annuity", ShadowToast.getTextOfLatestToast());
        assertNull(quote(open(0), "86", "", null, "500000"));
        assertEquals("Age should be in the range of 30 to 85", ShadowToast.getTextOfLatestToast());
        assertNull(quote(open(6), "80", "", null, "500000"));
        assertEquals("Age should be in the range of 30 to 79", ShadowToast.getTextOfLatestToast());
        // The holder's age of 60 is in range, so it is the joint age of 25 that is refused.
        assertNull(quote(open(7), "60", "25", "10", "500000"));
        assertEquals("Joint Age should be in the range of 30 to 79", ShadowToast.getTextOfLatestToast());
        // 149999 is refused at age 95, while the check after it shows that 150000 itself is
        // accepted.
        assertNull(quote(open(5), "95", "", null, "149999"));
        assertEquals("Purchase Price should be more than 150000", ShadowToast.getTextOfLatestToast());
        // Option F (return of price) is open up to 100
        assertTrue(quote(open(5), "95", "", null, "150000") != null);
    }
}
