/*
 * Checks the plan summary screen against a stored quote. A quote row is stored and priced through
 * PlanProjection, then CpViewSummary is opened. Its share text must carry the medical requirement
 * and term/PPT that match that quote, and what the screen shares must equal its data_to_share
 * text.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpViewSummaryTest {

    @Test
    public void thePensionPlanSummaryCountsA125PercentCoverOnceForMedicals() {
        // plan 815 as the Pension Plan screen stores and prices it before opening this summary
        Quotes.storeQuote(1, 815, "Ravi", 40, "YEARLY", 20, 20, 500000, 40, 0, "NO", 1, 0);
        // Pricing runs before the activity is set up so the summary has priced rows to read;
        // setupActivity drives the screen through create, start and resume.
        new PlanProjection(Quotes.app()).call_planprojection_calculation();
        CpViewSummary summary = Robolectric.setupActivity(CpViewSummary.class);

        // 1.25 x 500000 = 625000 at age 40 is in the band up to 1000000
        assertTrue(summary.data_to_share, summary.data_to_share.endsWith("Medical Requirements: MER"));
        // Term and premium paying term are shown together as term / PPT, here 20 / 20.
        assertEquals("20 / 20", Quotes.text(summary, R.id.tv_TERM_PPT_DATA));
    }

    @Test
    public void theSummaryImageAndTextAreShared() {
        Quotes.sql("update lic_info set lic_status='0'");
        Quotes.computedQuote();
        CpViewSummary summary = Robolectric.setupActivity(CpViewSummary.class);
        // The shared content must match data_to_share character for character.
        assertEquals(summary.data_to_share, Quotes.sharedSummary(summary));
    }
}
