/*
 * Checks the summary card that CpSummary opens for a priced quote: the premium, tax saving and
 * returns it lists year by year. Each test prices a quote first, calls get_summary_solution(true)
 * as the licensed Summary button does, and follows the started intent to SummaryCard. Expected
 * amounts are formatted with PdfGeneration's currency format so they match the card's text.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SummaryCardTest {

    @Test
    public void listsThePremiumTaxSavedAndReturnsOfAComputedQuoteByYear() throws Exception {
        // Quotes.computedQuote stores and prices the quote the card reads.
        Quotes.computedQuote();
        CpSummary summary = Robolectric.setupActivity(CpSummary.class);
        // what the licensed Summary button runs
        summary.get_summary_solution(true);
        SummaryCard card = Quotes.open(summary, SummaryCard.class);

        PdfGeneration format = new PdfGeneration(card);
        // The first year's premium differs from the later years' premium, so the card lists that
        // year on its own line.
        int first = number("select premium from projection_table where age=30");
        int later = number("select premium from projection_table where age=31");
        String premium = text(card, R.id.tv_PREMIUM_DATA);
        assertTrue(premium, premium.contains("Year (2026) - " + format.convertToDefaultCurrencyFormat("" + first)));
        // The following years share one premium and are grouped into a single range line.
        assertTrue(premium, premium.contains("Year (2027 to 2045) - " + format.convertToDefaultCurrencyFormat("" + later)));
        // the 30% slab saves 30% of the premium
        assertTrue(text(card, R.id.tv_TAX_SAVINGS_DATA).contains(
                "Year (2027 to 2045) - " + format.convertToDefaultCurrencyFormat("" + Math.round(later * 0.3f))));
        // The returns are shown in the currency format with lakh grouping, on one line for the
        // maturity year.
        assertEquals("Returns\nYear (2046) - Rs.9,55,000\n", text(card, R.id.tv_RETURNS_DATA));
    }

    @Test
    public void aSavingUnderTheSlabsCapIsShownAsItIs() throws Exception {
        // a premium whose 30% lies between 30000 and the slab's cap of 45000
        Quotes.storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 3000000, 43, 50, "YES", 1, 0);
        // The quote is priced before CpSummary is built, so projection_table has its rows.
        new PlanProjection(Quotes.app()).call_planprojection_calculation();
        CpSummary summary = Robolectric.setupActivity(CpSummary.class);
        summary.get_summary_solution(true);
        SummaryCard card = Quotes.open(summary, SummaryCard.class);

        int saving = Math.round(number("select premium from projection_table where age=31") * 0.3f);
        // The saving must lie strictly between 30000 and the 45000 cap, so that it is shown
        // unreduced.
        assertTrue(saving > 30000 && saving < 45000);
        assertTrue(text(card, R.id.tv_TAX_SAVINGS_DATA).contains(
                "Year (2027 to 2045) - " + new PdfGeneration(card).convertToDefaultCurrencyFormat("" + saving)));
    }
}
