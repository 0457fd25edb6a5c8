/*
 * Exercises the CurrentQuote screen, which shows each stored quote row as a card. Editing a card
 * updates or deletes its row in store_current_quote. View Summary prices the rows and opens
 * CpSummary, whose totals are checked against projection_details and second_year_premium. The card
 * and edit helpers reach fields by child position, so they depend on the layout order inside
 * ll_CURRENT_QUOTE. Each test stores two rows before the activity is set up, because the cards are
 * built from those rows when the screen starts.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.idle;
import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.scalar;
import static com.fenlelia.superplans.Quotes.storeQuote;
import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentQuoteTest {

    /** The field in the given row (1 term, 2 PPT, 3 sum assured, 4 settlement; 5 the buttons) of the n-th card. */
    private static View card(CurrentQuote quote, int n, int row, int index) {
        ViewGroup cards = (ViewGroup) quote.findViewById(R.id.ll_CURRENT_QUOTE);
        return ((ViewGroup) ((ViewGroup) cards.getChildAt(2 * (n - 1))).getChildAt(row + 1)).getChildAt(index);
    }

    /**
     * Fills the four fields at index 1 of rows 1 to 4, then clicks index 1 of the button row, the
     * button these tests use to update; index 0 of the same row deletes the card.
     */
    private static void edit(CurrentQuote quote, int n, String term, String ppt, String sum_assured, String settlement) {
        ((EditText) card(quote, n, 1, 1)).setText(term);
        ((EditText) card(quote, n, 2, 1)).setText(ppt);
        ((EditText) card(quote, n, 3, 1)).setText(sum_assured);
        ((EditText) card(quote, n, 4, 1)).setText(settlement);
        card(quote, n, 5, 1).performClick();
    }

    @Test
    public void viewSummaryPricesTheQuoteAndShowsTheCombinedSummary() throws Exception {
        storeQuote(1, 914, "Ravi", 40, "YEARLY", 20, 20, 500000, 43, 50, "YES", 1, 0);
        storeQuote(2, 915, "Ravi", 40, "YEARLY", 15, 15, 200000, 40, 0, "NO", 1, 0);
        CurrentQuote quote = Robolectric.setupActivity(CurrentQuote.class);
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        CpSummary summary = Quotes.open(quote, CpSummary.class);

        // Every row gets today's date in dd/MM/yyyy; distinct yields one value only when all rows
        // agree.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()),
                scalar("select distinct quotation_date from store_current_quote"));
        // Each premium field shows the sum over all priced plans, so the two plans appear as one
        // combined figure.
        assertEquals(String.valueOf(number("select sum(yly_premium) from projection_details")), text(summary, R.id.tv_YEARLY_DATA));
        assertEquals(String.valueOf(number("select sum(hly_premium) from projection_details")), text(summary, R.id.tv_HALF_YEARLY_DATA));
        assertEquals(String.valueOf(number("select sum(qly_premium) from projection_details")), text(summary, R.id.tv_QUARTERLY_DATA));
        assertEquals(String.valueOf(number("select sum(mly_premium) from projection_details")), text(summary, R.id.tv_ECS_DATA));
        assertEquals(String.valueOf(number("select sum(yly_premium) from second_year_premium")), text(summary, R.id.tv_YEARLY_DATA2));
        // 915 covers 125% of its sum assured; the accident cover adds the 914's DAB of 500000
        assertEquals("750000", text(summary, R.id.tv_RISKCOVER_DATA));
        // 750000 + 500000 = 1250000.
        assertEquals("1250000", text(summary, R.id.tv_ACC_RISKCOVER_DATA));
        // Return ages are entry age plus term: 40 + 15 = 55 and 40 + 20 = 60, each followed by a
        // newline, in that order.
        assertEquals("55\n60\n", text(summary, R.id.tv_RETURN_AGE_DATA));
        // Worked from the stored rows: 200000 + 15 × 40 × 200 = 320000, and 500000 + 20 × 43 × 500
        // + 50 × 500 = 955000. The 40, 43 and 50 passed to storeQuote are each applied per 1000 of
        // sum assured.
        assertEquals(200000 + 15 * 40 * 200 + "\n" + (500000 + 20 * 43 * 500 + 50 * 500) + "\n", text(summary, R.id.tv_RETURNS_DATA));
        assertTrue(summary.data_to_share, summary.data_to_share.endsWith("Medical Requirements: MER"));
    }

    @Test
    public void aPlanIsUpdatedAndAnotherDeletedFromItsCard() {
        storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 500000, 43, 50, "YES", 1, 0);
        storeQuote(2, 915, "Ravi", 30, "YEARLY", 15, 15, 200000, 40, 0, "NO", 1, 0);
        CurrentQuote quote = Robolectric.setupActivity(CurrentQuote.class);

        // The fourth field is saved as no_of_yearly_installment; 3 is within the allowed count.
        edit(quote, 1, "15", "15", "300000", "3");
        assertEquals("15|15|300000|3", scalar("select term||'|'||ppt||'|'||sum_assured||'|'||no_of_yearly_installment "
                + "from store_current_quote where id=1"));
        // Index 0 of card 2's button row deletes row id 2, leaving only id 1.
        card(quote, 2, 5, 0).performClick();
        assertEquals("1", scalar("select group_concat(id) from store_current_quote"));

        // a term the rate table does not hold for the age, and more than 10 instalments, are refused
        edit(quote, 1, "99", "99", "300000", "1");
        // A term/PPT pair missing from the rate table for this age is refused with this toast.
        assertEquals("Term and PPT doesn't exists", ShadowToast.getTextOfLatestToast());
        edit(quote, 1, "20", "20", "300000", "11");
        // The 11-instalment edit is refused as well, so row 1 keeps term 15 and 3 instalments from
        // the first update.
        assertEquals("15|3", scalar("select term||'|'||no_of_yearly_installment from store_current_quote"));
    }

    @Test
    public void theMultiplyFactorTaxSlabAndCashFlowApplyToEveryPlanOnce() throws Exception {
        storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 500000, 43, 50, "YES", 1, 0);
        storeQuote(2, 915, "Ravi", 30, "YEARLY", 15, 15, 200000, 40, 0, "NO", 1, 0);
        CurrentQuote quote = Robolectric.setupActivity(CurrentQuote.class);
        ((EditText) quote.findViewById(R.id.et_multiply_factor)).setText("2");
        ((Spinner) quote.findViewById(R.id.et_TAX_SLAB)).setSelection(1);
        quote.findViewById(R.id.cb_CASH_FLOW).performClick();
        // Lets the main-thread work queued by these changes run before the summary is requested.
        idle();
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        Quotes.started(quote, CpSummary.class);
        // back from the summary and View Summary again
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        Quotes.started(quote, CpSummary.class);

        // Pressing View Summary twice must not double the sums again; 1000000 and not 2000000
        // shows the factor was applied only once.
        assertEquals("1000000,400000", scalar("select group_concat(sum_assured) from store_current_quote"));
        assertEquals("1000000,400000", scalar("select group_concat(sum_assured) from projection_details"));
        assertEquals("20", scalar("select distinct tax_slab from projection_details"));
        // cash_flow_flag is static on PlanProjection and must be back at 0 after both summaries.
        assertEquals(0, PlanProjection.cash_flow_flag);
    }
}
