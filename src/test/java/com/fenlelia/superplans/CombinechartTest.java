/*
 * Checks the four graph screens reached from Combinechart. Each button starts a chart screen, and
 * its chart data is read back with entries indexed from age 30. The projection table of a computed
 * quote supplies the values the bars and lines must match.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CombinechartTest {

    /**
     * Clicks a graph button, builds the started chart screen and returns its chart data.
     */
    private static CombinedData chart(Combinechart graphs, int button, Class<? extends Activity> screen) throws Exception {
        graphs.findViewById(button).performClick();
        return ((CombinedChart) Quotes.open(graphs, screen).findViewById(R.id.chart)).getData();
    }

    /**
     * Entries start at age 30, so age 50 is index 20, the last of the 21.
     */
    private static float bar(CombinedData data, int age) {
        return data.getBarData().getDataSets().get(0).getEntries().get(age - 30).getVal();
    }

    private static float line(CombinedData data, int age) {
        return data.getLineData().getDataSets().get(0).getEntries().get(age - 30).getVal();
    }

    @Test
    public void theFourGraphsPlotTheProjectionByAge() throws Exception {
        Quotes.computedQuote();
        // the screen the licensed Graph button opens
        Combinechart graphs = Robolectric.setupActivity(Combinechart.class);
        // Read once, so that both charts plotting the age-30 premium can be compared to it.
        float first_premium = Quotes.number("select premium from projection_table where age=30");

        CombinedData returns = chart(graphs, R.id.bt_returns_premium, ReturnsPremiumGraph.class);
        assertEquals(21, returns.getXVals().size());
        assertEquals("50", returns.getXVals().get(20));
        assertEquals(955000f, bar(returns, 50), 0);
        assertEquals(first_premium, line(returns, 30), 0);

        CombinedData risk = chart(graphs, R.id.bt_riskcover_premium, RiskCoverPremium.class);
        assertEquals(first_premium, bar(risk, 30), 0);
        // 500000 + 43 × 500 = 521500 at 31. The accident line below adds the same amount to
        // 1000000, giving 1021500.
        assertEquals(500000f + 43 * 500, line(risk, 31), 0);

        CombinedData accident = chart(graphs, R.id.bt_accriskcover_premium, AccRiskCoverPremium.class);
        assertEquals(1000000f + 43 * 500, line(accident, 31), 0);

        CombinedData loan = chart(graphs, R.id.bt_loan_premium, LoanPremium.class);
        assertEquals(Quotes.number("select loan from projection_table where age=40"), line(loan, 40), 0);
    }
}
