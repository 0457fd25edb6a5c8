/*
 * Drives the single-plan quote screen from three starting points and checks the saved projection
 * against the summary that follows. The starting points are the main menu's Single Plan button,
 * the special-plan menu's Expected Returns and Expected Premium buttons, and the screen launched
 * directly. The summary helper fills plan, name, age, term and amount, then clicks View Summary.
 * The expected helper sets the licence flag and checks the amount field's hint before reusing
 * summary. Each test reads projection_details, projection_table or ready_reckoner through Quotes
 * and compares the values with the summary's text views or the written PDF.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.select;
import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlanPresentationTest {

    @Test
    public void aSinglePlanEnteredAndSubmittedReachesItsSummaryWithThePremium() throws Exception {
        // The main menu's Single Plan button is clicked first so its choice is stored before the
        // plan screen is opened from the activity it starts.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_SINGLE_PLAN).performClick();
        // Quotes.open follows the intent the main activity started, so the plan screen gets the
        // same extras a real launch would.
        SpViewSummary view = summary(Quotes.open(main, SinglePlanPresentation.class), "914-New Endowment Policy", "20", "500000");
        // Submitting saves exactly one projection row; a second row would mean the quote was
        // stored twice.
        assertEquals(1, number("select count(*) from projection_details"));
        // The yearly premium shown is the one saved in the database, compared as text because the
        // view holds a string.
        assertEquals(String.valueOf(number("select yly_premium from projection_details")), text(view, R.id.tv_YEARLY_DATA));
        // The term and the premium paying term are shown as "term / ppt"; plan 914 with term 20
        // pays for all 20 years, giving "20 / 20".
        assertEquals("20 / 20", text(view, R.id.tv_TERM_PPT_DATA));
    }

    /** Fills the form for Ravi, 30, with the plan, term and amount given, and opens the summary it asks for. */
    private static SpViewSummary summary(SinglePlanPresentation single, String plan, String term, String amount) throws Exception {
        // The plan is chosen before the age and term because the term spinner's choices are
        // selected only after the plan is set.
        select(single, R.id.sp_PLAN_NAME, plan);
        ((EditText) single.findViewById(R.id.et_NAME)).setText("Ravi");
        ((EditText) single.findViewById(R.id.et_AGE)).setText("30");
        // Idling the main looper runs what the age entry posted before the term spinner is used.
        Quotes.idle();
        select(single, R.id.sp_TERM, term);
        ((EditText) single.findViewById(R.id.et_SUM_ASSURED)).setText(amount);
        // A second idle lets the amount reach the screen's state before the summary button reads
        // it.
        Quotes.idle();
        single.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        // The summary is the activity the click started; Quotes.open builds it from that intent.
        return Quotes.open(single, SpViewSummary.class);
    }

    /** Special Plans' Expected Returns (4) or Expected Premium (5), licensed, with plan 914 for Ravi, 30, term 20 and the amount typed. */
    private static SpViewSummary expected(int button, String hint, String amount) throws Exception {
        // The licence flag is set to '0' before the menu is built, matching the licensed path the
        // javadoc describes, so the expected-value buttons go straight to the plan screen.
        Quotes.sql("update lic_info set lic_status='0'");
        SpecialPlanPresentation special = Robolectric.setupActivity(SpecialPlanPresentation.class);
        special.findViewById(button).performClick();
        SinglePlanPresentation single = Quotes.open(special, SinglePlanPresentation.class);
        // The same amount field is reused, and its hint shows which quantity is being typed: a
        // yearly premium for Expected Returns, a maturity for Expected Premium.
        assertEquals(hint, ((EditText) single.findViewById(R.id.et_SUM_ASSURED)).getHint().toString());
        return summary(single, "914-New Endowment Policy", "20", amount);
    }

    @Test
    public void expectedReturnsFindTheSumAssuredThatAYearlyPremiumBuys() throws Exception {
        // 60000 is the yearly premium the user can pay; the screen searches for the sum assured
        // that premium buys.
        SpViewSummary view = expected(R.id.bt_EXPECTED_RETURNS, "Yearly Premium you can pay", "60000");
        int sa = number("select sum_assured from projection_details"), premium = number("select yly_premium from projection_details");
        // The sum assured found is always a whole step of 5000.
        assertEquals(0, sa % 5000);
        // The found sum assured is the largest one whose premium fits. Its premium is at most
        // 60000, and scaling that premium up to the next step of 5000 goes past 60000. For
        // example, 59900 for 300000 scales to 59900 × 305000 / 300000 ≈ 60898.
        assertTrue(premium + " for " + sa, premium <= 60000 && premium * (sa + 5000f) / sa > 60000);
        assertEquals(String.valueOf(premium), text(view, R.id.tv_YEARLY_DATA));
        // The returns text holds the yearly returns projected at age 50, the maturity for a
        // 30-year-old on a 20-year term.
        assertTrue(text(view, R.id.tv_RETURNS_DATA).contains(String.valueOf(number("select yly_returns from projection_table where age=50"))));
    }

    @Test
    public void expectedPremiumFindsTheSumAssuredThatGivesAMaturity() throws Exception {
        // 2000000 is the maturity wanted; the screen searches for the sum assured that gives it.
        SpViewSummary view = expected(R.id.bt_EXPECTED_PREMIUM, "Maturity Amount you want", "2000000");
        int sa = number("select sum_assured from projection_details");
        int maturity = number("select yly_returns from projection_table where age=50");
        assertEquals(0, sa % 5000);
        // The same 5000-step bound as for Expected Returns applies, here to the maturity at age 50
        // instead of the premium.
        assertTrue(maturity + " for " + sa, maturity <= 2000000 && maturity * (sa + 5000f) / sa > 2000000);
        // The summary then shows the yearly premium of the sum assured that was found.
        assertEquals(String.valueOf(number("select yly_premium from projection_details")), text(view, R.id.tv_YEARLY_DATA));
    }

    @Test
    public void plan817FromTheSinglePlanScreenGivesTheReadyReckonerTableAndPdf() throws Exception {
        // The cover images are prepared first because the ready-reckoner PDF draws on them.
        Quotes.coverImages();
        Quotes.sql("update lic_info set lic_status='0'");
        // what MainActivity's Single Plan button stores
        Quotes.sql("update button_identification set bt_id=1");
        // The screen is built directly, without going through the main menu, so the stored button
        // id set above is what selects its plan list.
        SinglePlanPresentation single = Robolectric.setupActivity(SinglePlanPresentation.class);
        Spinner plans = (Spinner) single.findViewById(R.id.sp_PLAN_NAME);
        // With that button id the plan list ends with 827.
        assertEquals("827-Jeevan Rakshak", plans.getItemAtPosition(plans.getCount() - 1));
        // Plan 817 is quoted for 100000 over 10 years.
        SpViewSummary view = summary(single, "817-Single Premium Endowment Plan", "10", "100000");
        view.findViewById(R.id.bt_READY_RECKONER).performClick();
        // The Ready Reckoner click starts a viewer for the PDF it wrote; Quotes.started returns
        // that intent.
        Intent pdf = Quotes.started(view, null);
        assertEquals("application/pdf", pdf.getType());
        // The ready reckoner holds one row per distinct policy term that tabular_premium lists for
        // plan 817 at age 30.
        assertEquals(number("select count(distinct policy_term) from tabular_premium where plan_no=817 and age=30"),
                number("select count(*) from ready_reckoner"));
        // Plan 817 is single premium, so the sp column of the quoted term carries a positive
        // premium.
        assertTrue(number("select sp from ready_reckoner where term=10") > 0);
        // the summary's maturity is the Ready Reckoner's for the term quoted: the same bonus and FAB charts
        assertEquals(String.valueOf(number("select returns from ready_reckoner where term=10")), text(view, R.id.tv_RETURNS_DATA).trim());
        // The PDF is named after the client and saved under superplans on external storage.
        String text = Quotes.pdfText("superplans/Ravi_Ready_Reckoner.pdf");
        // The leading space keeps the check from matching the returns as the tail of a longer
        // number.
        assertTrue(text, text.contains(" " + number("select returns from ready_reckoner where term=10")));
    }
}
