package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.select;
import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

    @Test
    public void expectedReturnsAndPremiumAreQuotedAsASinglePlanBehindTheLicence() {
        SpecialPlanPresentation special = Robolectric.setupActivity(SpecialPlanPresentation.class);
        special.findViewById(R.id.bt_EXPECTED_PREMIUM).performClick();
        assertEquals(special.getString(R.string.paid_version_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(5, number("select bt_id from button_identification"));

        // the screen the licensed button opens offers the same plans
        SinglePlanPresentation single = Robolectric.setupActivity(SinglePlanPresentation.class);
        Spinner plans = (Spinner) single.findViewById(R.id.sp_PLAN_NAME);
        assertEquals(16, plans.getCount());
        assertEquals("948-Bima Shree", plans.getItemAtPosition(15));
    }
}
