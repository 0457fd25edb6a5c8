package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.select;
import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlanPresentationTest {

    @Test
    public void aSinglePlanEnteredAndSubmittedReachesItsSummaryWithThePremium() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_SINGLE_PLAN).performClick();
        SinglePlanPresentation single = Quotes.open(main, SinglePlanPresentation.class);
        select(single, R.id.sp_PLAN_NAME, "914-New Endowment Policy");
        ((EditText) single.findViewById(R.id.et_NAME)).setText("Ravi");
        ((EditText) single.findViewById(R.id.et_AGE)).setText("30");
        Quotes.idle();
        select(single, R.id.sp_TERM, "20");
        ((EditText) single.findViewById(R.id.et_SUM_ASSURED)).setText("500000");
        Quotes.idle();
        single.findViewById(R.id.bt_VIEW_SUMMARY).performClick();

        SpViewSummary view = Quotes.open(single, SpViewSummary.class);
        assertEquals(1, number("select count(*) from projection_details"));
        assertEquals(String.valueOf(number("select yly_premium from projection_details")), text(view, R.id.tv_YEARLY_DATA));
        assertEquals("20 / 20", text(view, R.id.tv_TERM_PPT_DATA));
    }
}
