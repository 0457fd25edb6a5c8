package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommissionResultTest {

    @Test
    public void theAgentCopyShowsTheCommissionOnTheQuote() {
        Quotes.computedQuote();
        // the screen the licensed Agent Copy button opens
        CommissionResult agent = Robolectric.setupActivity(CommissionResult.class);

        // a 20-year PPT earns 25% in the first year, 7.5% in the second and third, 5% later, on the
        // yearly premium before tax: (43.17 less 2% and 1.50) per 1000 plus DAB at 1 per 1000
        float premium = (43.17f * 0.98f - 1.5f) * 500 + 500;
        assertEquals(String.valueOf((int) (premium * 0.25f)), text(agent, R.id.tv_COMMISSION_DATA));
        assertEquals(String.valueOf((int) (premium * 0.25f)), text(agent, R.id.tv_YLY_FIRSTYEAR_DATA));
        assertEquals(String.valueOf((int) (premium * 0.075f)), text(agent, R.id.tv_YLY_SECONDYEAR_DATA));
        assertEquals(String.valueOf((int) (premium * 0.05f)), text(agent, R.id.tv_YLY_SUBYEAR_DATA));
    }

    @Test
    public void aPlanWithoutCommissionRatesShowsNoCommission() {
        Quotes.sql("delete from commission_rates where plan_no=914");
        Quotes.computedQuote();
        CommissionResult agent = Robolectric.setupActivity(CommissionResult.class);
        assertEquals("0", text(agent, R.id.tv_COMMISSION_DATA));
    }
}
