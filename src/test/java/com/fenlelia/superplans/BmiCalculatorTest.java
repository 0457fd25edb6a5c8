/*
 * Checks that the BMI screen turns a height in feet and inches and a weight in kilograms into a
 * value and a band, and that it refuses an empty weight.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmiCalculatorTest {

    @Test
    public void aHeightAndWeightGiveTheBmiAndItsBand() {
        Host.scalar("update lic_info set lic_status='0'");
        BmiCalculator bmi = Robolectric.setupActivity(BmiCalculator.class);
        // 5 ft 7 in is 1.7018 m
        ((Spinner) bmi.findViewById(R.id.sp_HEIGHT)).setSelection(4);
        ((Spinner) bmi.findViewById(R.id.sp_HEIGHT2)).setSelection(7);
        ((EditText) bmi.findViewById(R.id.et_WEIGHT)).setText("70 kg");
        bmi.findViewById(R.id.bt_CALCULATE).performClick();
        // 70 / 1.7018² = 70 / 2.8961 ≈ 24.17. The "70 kg" input shows that a trailing unit is
        // accepted.
        assertEquals("24.17 Normal", result(bmi));
        ((EditText) bmi.findViewById(R.id.et_WEIGHT)).setText("90");
        bmi.findViewById(R.id.bt_CALCULATE).performClick();
        // 90 / 2.8961 ≈ 31.08.
        assertEquals("31.08 Obese Class I", result(bmi));

        ((EditText) bmi.findViewById(R.id.et_WEIGHT)).setText("");
        bmi.findViewById(R.id.bt_CALCULATE).performClick();
        // With no weight both result views are left empty, so only the joining space remains.
        assertEquals(" ", result(bmi));
        assertEquals(bmi.getString(R.string.fill_all_info_sm), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins the BMI value and its band with one space.
     */
    private static String result(BmiCalculator bmi) {
        return ((TextView) bmi.findViewById(R.id.tv_BMI_RESULT2)).getText() + " " + ((TextView) bmi.findViewById(R.id.tv_BMI_RESULT4)).getText();
    }
}
