/*
 * Checks the late-fee calculator through its own widgets. calculate sets the mode spinner, the due
 * and late-fee dates in 2026 and the premium, presses the result button, and reads back the fee
 * and total as one string. The tests cover the rounding of the total, the fifteen-day rule, the
 * extra instalments of quarterly and monthly modes, the six-month limit and the order of the
 * dates. They also cover sharing, which is refused until a fee has been calculated.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LateFeeCalculateTest {

    LateFeeCalculate activity;

    @Before
    public void open() {
        // A fresh activity for each test, so nothing calculated earlier can be shown or shared.
        activity = Robolectric.setupActivity(LateFeeCalculate.class);
    }

    @Test
    public void computesTheLateFeeFromItsOwnLayout() {
        ((DatePicker) activity.findViewById(R.id.dp_DUE_DATE)).updateDate(2026, 0, 10);
        ((DatePicker) activity.findViewById(R.id.dp_LATE_FEE_DATE)).updateDate(2026, 2, 10);
        ((EditText) activity.findViewById(R.id.et_PREMIUM)).setText("10000");
        activity.findViewById(R.id.bt_LF_RESULT).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_LATEFEE_RESULT_LAYOUT).getVisibility());
        assertEquals("10000", ((TextView) activity.findViewById(R.id.tv_PREMIUM_AMOUNT_DATA)).getText().toString());
        // 10 January to 10 March is two months late, with the spinner left as it starts. The total
        // of 10158.30 is shown rounded to the whole rupee.
        assertEquals("158.30", ((TextView) activity.findViewById(R.id.tv_LATE_FEE_PER_DATA)).getText().toString());
        assertEquals("10158", ((TextView) activity.findViewById(R.id.tv_TOTAL_AMOUNT_DATA)).getText().toString());
    }

    @Test
    public void sharesTheCalculatedFee() {
        activity.findViewById(R.id.bt_LF_RESULT_SHARE).performClick();
        assertEquals("Calculate the late fee before sharing", ShadowToast.getTextOfLatestToast());

        calculate("YEARLY", 0, 10, 2, 10, "10000");
        activity.findViewById(R.id.bt_LF_RESULT_SHARE).performClick();
        // The share button starts a chooser, so the message sits in the chooser's EXTRA_INTENT
        // rather than on the started intent itself.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\nPremium : Rs.'10000'\nLate Fees : Rs.'158.30'\n Total : Rs.'10158'", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachMonthLateAddsItsRateAndFifteenDaysCountAsAMonth() {
        // 10 Jan to 24 Feb is one month and 14 days, which counts as one month. 10 Jan to 25 Mar
        // is two months and 15 days, which counts as three. 14 days alone count as nothing and
        // give 0.00. 10237.50 is shown as 10238, so a half rounds up.
        assertEquals("79.20 10079", calculate("YEARLY", 0, 10, 1, 24, "10000"));
        assertEquals("237.50 10238", calculate("HALF YEARLY", 0, 10, 2, 25, "10000"));
        assertEquals("475.00 10475", calculate("YEARLY", 0, 10, 6, 10, "10000"));
        assertEquals("0.00 10000", calculate("YEARLY", 0, 10, 0, 24, "10000"));
    }

    @Test
    public void quarterlyAndMonthlyPremiumsFallDueAgainWhileLate() {
        // Four months late on a quarterly premium: the first instalment for 4 months, the next for 1.
        assertEquals("395.90 20396", calculate("QUARTERLY", 0, 10, 4, 10, "10000"));
        // The premium shown grows to cover both quarterly instalments that fell due, 2 × 10000.
        assertEquals("20000", text(R.id.tv_PREMIUM_AMOUNT_DATA));
        // Three months late on a monthly premium: instalments for 3, 2 and 1 months.
        assertEquals("47.50 3048", calculate("MONTHLY", 0, 10, 3, 10, "1000"));
        // Three monthly instalments of 1000 make the premium. The total of 3047.50 rounds up to
        // 3048.
        assertEquals("3000", text(R.id.tv_PREMIUM_AMOUNT_DATA));
    }

    @Test
    public void moreThanSixMonthsOrADateBeforeTheDueDateIsRefused() {
        // 10 January to 10 July is past the six-month limit, so the result layout is hidden and
        // the error text is shown instead.
        calculate("YEARLY", 0, 10, 7, 10, "10000");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_LATEFEE_RESULT_LAYOUT).getVisibility());
        assertEquals("Late fee is calculated for up to 6 months only", text(R.id.tv_ERROR_MESSAGE));
        // A due date of 10 April with a late-fee date of 10 February puts the dates in the wrong
        // order.
        calculate("YEARLY", 3, 10, 1, 10, "10000");
        assertEquals("The late fee date must not be before the due date", text(R.id.tv_ERROR_MESSAGE));
        // An empty premium is reported by toast, not in the error text.
        calculate("YEARLY", 0, 10, 2, 10, "");
        assertEquals("Please enter the premium", ShadowToast.getTextOfLatestToast());
    }

    /** Due date and late-fee date in 2026 (months from 0); returns "fee total". */
    String calculate(String mode, int dueMonth, int dueDay, int lateMonth, int lateDay, String premium) {
        Spinner modes = (Spinner) activity.findViewById(R.id.sp_MODE);
        // Selects the entry whose text equals mode. An unknown mode leaves the spinner where it
        // was.
        for (int i = 0; i < modes.getCount(); i++) if (modes.getItemAtPosition(i).equals(mode)) modes.setSelection(i);
        ((DatePicker) activity.findViewById(R.id.dp_DUE_DATE)).updateDate(2026, dueMonth, dueDay);
        ((DatePicker) activity.findViewById(R.id.dp_LATE_FEE_DATE)).updateDate(2026, lateMonth, lateDay);
        ((EditText) activity.findViewById(R.id.et_PREMIUM)).setText(premium);
        activity.findViewById(R.id.bt_LF_RESULT).performClick();
        return text(R.id.tv_LATE_FEE_PER_DATA) + " " + text(R.id.tv_TOTAL_AMOUNT_DATA);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
