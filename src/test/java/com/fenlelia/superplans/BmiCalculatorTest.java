package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BmiCalculatorTest {

    @Test
    public void calculateChecksTheLicenceFirst() {
        Host.scalar("select 1");
        BmiCalculator bmi = Robolectric.setupActivity(BmiCalculator.class);
        ((Spinner) bmi.findViewById(R.id.sp_HEIGHT)).setSelection(4);
        ((Spinner) bmi.findViewById(R.id.sp_HEIGHT2)).setSelection(7);
        ((EditText) bmi.findViewById(R.id.et_WEIGHT)).setText("70");
        bmi.findViewById(R.id.bt_CALCULATE).performClick();
        assertEquals(bmi.getString(R.string.paid_version_message), OnScreen.alert());
        assertEquals("", ((TextView) bmi.findViewById(R.id.tv_BMI_RESULT2)).getText().toString());
    }
}
