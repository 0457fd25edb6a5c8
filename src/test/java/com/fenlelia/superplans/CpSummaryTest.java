/*
 * Robolectric tests of the summary screen built from a computed quote. They cover PDF export in
 * the normal and pension layouts, email and text sharing, and turning part of a maturity into a
 * pension stored as plan 189. Several tests call screen methods directly, in the order the
 * licensed buttons would: the PDF must exist before it is emailed, and the pension rows before the
 * pension summary opens. Results are checked in the PDF's text and images, in started intents, and
 * in projection_table and store_current_quote.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.idle;
import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CpSummaryTest {

    /**
     * Cover images and the computed quote are prepared before setupActivity, so the screen finds
     * them as it is created.
     */
    private static CpSummary summary() throws Exception {
        Quotes.coverImages();
        Quotes.computedQuote();
        return Robolectric.setupActivity(CpSummary.class);
    }

    @Test
    public void exportsThePresentationPdf() throws Exception {
        CpSummary summary = summary();
        // what the licensed Export PDF button runs
        summary.get_summary_solution(false);
        summary.generate_pdf_presentation();

        Intent view = shadowOf(summary).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The file is named after the client on the quote.
        assertTrue(view.getData().getPath().endsWith("superplans/Ravi.pdf"));
        String pdf = Quotes.pdfText("superplans/Ravi.pdf");
        // cover, summary card, projection table, premium calendar and agent copy
        assertTrue(pdf.contains("A Personalized  Investment Proposal for\nRavi"));
        assertTrue(pdf.contains("2027 to 2045 Rs.21,226"));
        // The last figure is the two before it less the premium: 6464 + 0 − 21549 = −15085.
        assertTrue(pdf.contains("\n30 500000 1000000 21549 6464 0 -15085\n"));
        assertTrue(pdf.contains("\n50 0 0 0 0 955000 955000\n"));
        assertTrue(pdf.contains("PREMIUM CALENDAR"));
        assertTrue(pdf.contains("AGENT COPY"));
        assertTrue(pdf.contains("\nTotal - 21549 500000 500000 0 0 - -\n"));
        // the page of plan 914 from the plan images
        assertTrue(Quotes.pdfImages("superplans/Ravi.pdf", 210, 297) > 0);
    }

    @Test
    public void afterThePensionPlanScreenTheExportUsesThePensionLayout() throws Exception {
        CpSummary summary = summary();
        // the button id the Pension Plan menu entry stores
        Quotes.sql("update button_identification set bt_id=6");
        // The export reads bt_id at this point, so setting it after the screen was created is
        // enough.
        summary.generate_pdf_presentation();

        String pdf = Quotes.pdfText("superplans/Ravi.pdf");
        assertTrue(pdf.contains("PROJECTIONS DURING PREMIUM PAYING TERM"));
        // Here too the last figure balances the row: 6367 + 0 − 21226 = −14859.
        assertTrue(pdf.contains("\n49 908500 1408500 21226 6367 127453 114708 0 -14859\n"));
        assertTrue(pdf.contains("PROJECTIONS DURING RETIREMENT PERIOD"));
        assertTrue(pdf.contains("\n50 0 0 0 0 0 0 955000 955000\n"));
        assertTrue(pdf.contains("Table No. 914"));
    }

    @Test
    public void emailsThePdfAndSharesTheSummaryText() throws Exception {
        CpSummary summary = summary();
        // what the licensed Email button runs
        summary.flag_for_email_button = true;
        summary.generate_pdf_presentation();
        summary.sendemailaction();

        Intent email = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals(FileProvider.getUriForFile(summary, "com.fenlelia.superplans.provider", new File(Environment.getExternalStorageDirectory(), "superplans/Ravi.pdf")),
                email.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(Quotes.pdfText("superplans/Ravi.pdf").contains("BENEFIT PROJECTIONS"));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The email body is the same text that the summary shares.
        assertEquals(summary.data_to_share, text);
        assertTrue(text, text.contains("Term/PPT - 20 / 20\nSum Assured - 500000\nDAB - 1000000"));
        assertTrue(text, text.contains("Age - Returns : \n50 - 955000"));
    }

    @Test
    public void theSummaryImageAndTextAreShared() throws Exception {
        Quotes.sql("update lic_info set lic_status='0'");
        CpSummary summary = summary();
        String text = Quotes.sharedSummary(summary);
        assertEquals(summary.data_to_share, text);
        assertTrue(text, text.contains("Term/PPT - 20 / 20\nSum Assured - 500000\nDAB - 1000000"));
    }

    @Test
    public void thePensionOptionChosenPricesThePensionAndIsPrintedInTheAgentCopy() throws Exception {
        CpSummary summary = summary();
        // Picks the third pension option in the dialog and confirms it.
        summary.findViewById(R.id.PensionOptions).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio3).performClick();
        dialog.findViewById(R.id.alert_button1).performClick();
        ((EditText) summary.findViewById(R.id.et_MATURITY_INPUT_PERCENTAGE)).setText("50");
        summary.convert_to_pension_plan_jeevan_akshay();
        CpViewSummary pension = Quotes.open(summary, CpViewSummary.class);
        // what the licensed Export PDF button of the pension summary runs
        pension.get_summary_solution(false);
        pension.generate_pdf_presentation();

        // option 3, increasing by 3% a year, pays 64 per 1000 of the price at 50
        assertEquals(Math.round(477500 * 64f / 1000), number("select yly_returns from projection_table where priority=2 and age=51"));
        String pdf = Quotes.pdfText("superplans/Ravi.pdf").replace('\n', ' ');
        assertTrue(pdf, pdf.contains("Jeevan Akshay Pension Options - Annuity payable for life increasing at a simple rate of 3% p.a"));
    }

    @Test
    public void convertsAShareOfTheMaturityIntoAPension() throws Exception {
        CpSummary summary = summary();
        assertEquals("50", text(summary, R.id.et_MATURITY_AGE_SELECTION));
        // Defaults taken from the quote: age 50 and its maturity of 955000.
        assertEquals("955000", text(summary, R.id.et_MATURITY_INPUT_SUMASSURED));
        // below a purchase price of 100000 nothing is converted
        ((EditText) summary.findViewById(R.id.et_MATURITY_INPUT_PERCENTAGE)).setText("10");
        summary.convert_to_pension_plan_jeevan_akshay();
        idle();
        assertEquals(summary.getString(R.string.pension_minimum_purchase_price), ShadowToast.getTextOfLatestToast());
        assertEquals(0, number("select count(*) from store_current_quote where plan_no=189"));
        ((EditText) summary.findViewById(R.id.et_MATURITY_INPUT_PERCENTAGE)).setText("50");
        assertEquals("477500", text(summary, R.id.et_MATURITY_INPUT_SUMASSURED));
        // what the licensed Convert to Pension button runs on its worker thread
        summary.convert_to_pension_plan_jeevan_akshay();

        CpViewSummary pension = Quotes.open(summary, CpViewSummary.class);
        // With the default option: 477500 × 68 / 1000 = 32470.
        int yearly = Math.round(477500 * 68.0f / 1000);
        assertEquals(yearly, number("select yly_returns from projection_table where priority=2 and age=51"));
        // There is one row a year from 51 to 100, so 50 rows.
        assertEquals(50, number("select count(*) from projection_table where priority=2"));
        String ages = text(pension, R.id.tv_RETURN_AGE_DATA);
        assertTrue(ages, ages.startsWith("51\n52\n") && ages.endsWith("\n100\n"));
        assertTrue(pension.data_to_share, pension.data_to_share.contains("Pension from age 51 to 100 years: " + yearly));
        idle();
    }

    @Test
    public void anEarlierMaturityIsConvertedFromItsOwnYear() throws Exception {
        // Two plans for the same client; plan 915, with a 15-year term from age 30, matures at 45.
        Quotes.storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 500000, 43, 50, "NO", 1, 0);
        Quotes.storeQuote(2, 915, "Ravi", 30, "YEARLY", 15, 15, 200000, 40, 0, "NO", 1, 0);
        // Rebuilds projection_table from both stored quotes before the screen reads it.
        new PlanProjection(Quotes.app()).call_planprojection_calculation();
        CpSummary summary = Robolectric.setupActivity(CpSummary.class);
        ((EditText) summary.findViewById(R.id.et_MATURITY_AGE_SELECTION)).setText("45");
        // Clicking this button with age 45 fills in the 320000 due at that age.
        summary.findViewById(R.id.bt_CONVERT_TO_PENSION_AGE).performClick();
        assertEquals("320000", text(summary, R.id.et_MATURITY_INPUT_SUMASSURED));
        summary.convert_to_pension_plan_jeevan_akshay();

        // the 915 matures at 45 in 2041, so the pension is paid from 46 in 2042
        assertEquals("46|2042", Quotes.scalar("select age||'|'||year from projection_table where priority=3 "
                + "order by age limit 1"));
        // The pension plan carries the year of the maturity, the one before payments start at age
        // 46.
        assertEquals("2041", Quotes.scalar("select year from store_current_quote where plan_no=189"));
    }
}
