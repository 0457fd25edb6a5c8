/*
 * Checks the single-plan summary screen: its ready reckoner, its sum-assured limits, the video
 * quotation request, sharing, the minimum sum-assured alert, and conversion to a pension plan. The
 * summary helper stores a quote for one plan, prices it with PlanProjection and only then builds
 * SpViewSummary, so the screen reads a finished projection. Licensed actions are called directly
 * on the activity, as their buttons would run them on a worker thread. The tests that call summary
 * more than once delete store_current_quote between calls so that each call stores a fresh quote.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.scalar;
import static com.fenlelia.superplans.Quotes.storeQuote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInServer;


@RunWith(RobolectricTestRunner.class)
public class SpViewSummaryTest {

    /**
     * Plan 817 is stored as a single-premium quote with a premium paying term of 1. Every other
     * plan is stored as a yearly quote paying for all 20 years. Client, age 30 and the other flags
     * stay fixed.
     */
    private static SpViewSummary summary(int plan, int sa) throws Exception {
        Quotes.coverImages();
        storeQuote(1, plan, "Ravi", 30, plan == 817 ? "SINGLE PREMIUM" : "YEARLY", 20, plan == 817 ? 1 : 20, sa, 0, 0,
                "NO", 1, 0);
        // Pricing must finish before the activity is built, because the summary reads the
        // projection tables on creation.
        new PlanProjection(Quotes.app()).call_planprojection_calculation();
        return Robolectric.setupActivity(SpViewSummary.class);
    }

    @Test
    public void theReadyReckonerTabulatesEveryTermAndWritesItsPdf() throws Exception {
        // Plan 827 is quoted for 100000.
        SpViewSummary summary = summary(827, 100000);
        // Plan 827 shows the Ready Reckoner button.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.bt_READY_RECKONER).getVisibility());
        // what the licensed Ready Reckoner button runs on its worker thread
        summary.class_call.call_plans_for_calculate();
        // The PDF is written after the table is filled, since it is drawn from ready_reckoner.
        summary.ready_reckoner_generate_pdf_presentation();

        assertEquals(number("select count(distinct policy_term) from tabular_premium where plan_no=827 and age=30"),
                number("select count(*) from ready_reckoner"));
        // term 20 matures at 50 in 2046 with the sum assured and the FAB of 20 per 1000
        assertEquals("2046|50|102000", scalar("select year||'|'||maturity_age||'|'||returns from ready_reckoner where term=20"));
        // For the same term, the yearly premium is larger than the half-yearly one.
        assertTrue(number("select yly from ready_reckoner where term=20") > number("select hly from ready_reckoner where term=20"));
        // Writing the PDF also starts a viewer for it.
        Intent view = shadowOf(summary).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        String pdf = Quotes.pdfText("superplans/Ravi_Ready_Reckoner.pdf");
        assertTrue(pdf.contains("BENEFIT PROJECTIONS"));
        // The leading space keeps 102000 from matching inside a longer number.
        assertTrue(pdf, pdf.contains(" 102000"));
    }

    @Test
    public void theReadyReckonerKeepsEachPlansSumAssuredLimitsAndModes() throws Exception {
        // 814 and 815 from 100000 up, with their bonus and FAB; 817 is single premium from 50000 up;
        // 827 at most 200000; other plans have no ready reckoner
        for (int plan : new int[] { 814, 815 }) {
            // 60000 is below the 100000 floor of plans 814 and 815, so the table is built on
            // 100000.
            SpViewSummary summary = summary(plan, 60000);
            assertEquals(View.VISIBLE, summary.findViewById(R.id.bt_READY_RECKONER).getVisibility());
            summary.class_call.call_plans_for_calculate();
            // 100000 + 20 × 43 × 100 + 50 × 100 = 100000 + 86000 + 5000 = 191000. That is 20 years
            // at 43 per 1000 on 100 thousands, plus 50 per 1000.
            assertEquals(100000 + 20 * 43 * 100 + 50 * 100, number("select returns from ready_reckoner where term=20"));
            assertTrue(number("select mly from ready_reckoner where term=20") > 0);
            // The stored quote is cleared so the next summary call stores only its own.
            Quotes.sql("delete from store_current_quote");
        }
        summary(817, 40000).class_call.call_plans_for_calculate();
        // A single-premium plan fills only the sp column, so the yearly, half-yearly, quarterly
        // and monthly columns sum to 0.
        assertEquals(0, number("select sum(yly+hly+qly+mly) from ready_reckoner"));
        // 40000 is raised to 50000: 50000 + 10 × 45 × 50 = 50000 + 22500 = 72500.
        assertEquals(50000 + 10 * 45 * 50, number("select returns from ready_reckoner where term=10"));
        assertTrue(number("select sp from ready_reckoner where term=10") > 0);
        Quotes.sql("delete from store_current_quote");
        summary(827, 300000).class_call.call_plans_for_calculate();
        // 300000 is cut to 200000, and with 20 per 1000 added that gives 204000.
        assertEquals(204000, number("select returns from ready_reckoner where term=20"));
        Quotes.sql("delete from store_current_quote");
        // Plan 914 hides the Ready Reckoner button.
        assertEquals(View.GONE, summary(914, 300000).findViewById(R.id.bt_READY_RECKONER).getVisibility());
    }

    @Test
    public void theVideoQuotationRequestReachesTheQuoteServer() throws Exception {
        // StandInServer must be running before the request is sent, since the test later reads
        // what it received.
        StandInServer.start();
        // The agent row supplies the name and phone that the request carries.
        Quotes.sql("insert into agent_details (agent_name,address,phone,email,agent_code) "
                + "values ('Asha','Pune','9800000001','asha@example.com','A1')");
        SpViewSummary summary = summary(914, 500000);
        summary.findViewById(R.id.bt_VideoQuotation).performClick();
        // The licence flag is left untouched here, so the button only shows the paid-version
        // alert.
        assertEquals(summary.getString(R.string.paid_version_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the request the licensed button sends
        Method send = SpViewSummary.class.getDeclaredMethod("send_video_quotation", String.class, String.class,
                String.class, String.class, String.class);
        // The method is private, so setAccessible is needed before invoke.
        send.setAccessible(true);
        send.invoke(summary, "Asha", "asha@example.com", "9800000001", "Normal", "{\"name\":\"Ravi\",\"plan_no\":\"914\"}");
        // A successful reply starts a view intent whose link carries a phone number, checked below
        // by prefix.
        Intent whatsapp = Quotes.started(summary, null);
        // the stand-in confirms only a request with the agent's name, phone and the quote
        assertTrue(whatsapp.getData().toString().startsWith("https://api.whatsapp.com/send?phone=+915550100000"));
        List<Map<String, String>> received = StandInServer.received("video_quotation");
        // The last request StandInServer recorded is the one just sent.
        Map<String, String> request = received.get(received.size() - 1);
        assertEquals("Asha|9800000001|Normal", request.get("name") + "|" + request.get("phone") + "|" + request.get("service_type"));
        assertTrue(request.get("json_data").contains("\"plan_no\":\"914\""));
    }

    @Test
    public void theSummaryImageAndTextAreShared() throws Exception {
        // The licence flag is set to '0' so sharing runs on the licensed path.
        Quotes.sql("update lic_info set lic_status='0'");
        SpViewSummary summary = summary(914, 500000);
        // Quotes.sharedSummary returns the text the summary shares along with its image.
        String text = Quotes.sharedSummary(summary);
        assertTrue(text, text.contains("Sum Assured - 500000"));
    }

    @Test
    public void aSumAssuredBelowThePlanMinimumIsPointedOut() throws Exception {
        // SinglePlanPresentation resets the flag before it prices the plan
        new PlanProjection(Quotes.app()).setflag_for_min_sumassured(0);
        // 60000 is below plan 914's minimum, so the summary shows the min_sumassured alert.
        SpViewSummary summary = summary(914, 60000);
        assertEquals(summary.getString(R.string.min_sumassured),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The risk cover shown is the raised sum assured, 100000, not the 60000 stored.
        assertEquals("100000", Quotes.text(summary, R.id.tv_RISKCOVER_DATA));
        // The flag is cleared again after the check, as it was before the quote was priced.
        new PlanProjection(Quotes.app()).setflag_for_min_sumassured(0);
    }

    @Test
    public void aPurchasePriceOfOneLakhConvertsTheSinglePlansMaturity() throws Exception {
        // Plan 914 is quoted for 200000 and priced before the summary is built.
        storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 200000, 0, 0, "NO", 1, 0);
        new PlanProjection(Quotes.app()).call_planprojection_calculation();
        SpViewSummary summary = Robolectric.setupActivity(SpViewSummary.class);
        ((EditText) summary.findViewById(R.id.et_MATURITY_INPUT_PERCENTAGE)).setText("50");
        // Typing 50 percent of the 200000 sum assured fills the amount field with 100000.
        assertEquals("100000", Quotes.text(summary, R.id.et_MATURITY_INPUT_SUMASSURED));
        // what the licensed Convert to Pension button runs on its worker thread
        summary.convert_to_pension_plan_jeevan_akshay();

        // The conversion starts the pension summary, opened here so its projection can be read.
        Quotes.open(summary, CpViewSummary.class);
        // 100000 at 68 per 1000 gives 6800, the yearly returns projected at age 51.
        assertEquals(Math.round(100000 * 68.0f / 1000), number("select yly_returns from projection_table where age=51"));
    }
}
