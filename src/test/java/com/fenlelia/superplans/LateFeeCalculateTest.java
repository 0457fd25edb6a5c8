package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LateFeeCalculateTest {

    @Test
    public void computesTheLateFeeFromItsOwnLayout() {
        LateFeeCalculate activity = Robolectric.setupActivity(LateFeeCalculate.class);
        ((DatePicker) activity.findViewById(R.id.dp_DUE_DATE)).updateDate(2026, 0, 10);
        ((DatePicker) activity.findViewById(R.id.dp_LATE_FEE_DATE)).updateDate(2026, 2, 10);
        ((EditText) activity.findViewById(R.id.et_PREMIUM)).setText("10000");
        activity.findViewById(R.id.bt_LF_RESULT).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_LATEFEE_RESULT_LAYOUT).getVisibility());
        assertEquals("10000", ((TextView) activity.findViewById(R.id.tv_PREMIUM_AMOUNT_DATA)).getText().toString());
        assertEquals("158.30", ((TextView) activity.findViewById(R.id.tv_LATE_FEE_PER_DATA)).getText().toString());
        assertEquals("10158", ((TextView) activity.findViewById(R.id.tv_TOTAL_AMOUNT_DATA)).getText().toString());
    }
}
