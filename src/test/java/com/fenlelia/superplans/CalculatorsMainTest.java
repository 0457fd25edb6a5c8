/*
 * Checks that the late-fee and BMI buttons each show the paid-version alert instead of opening a
 * calculator.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsMainTest {

    @Test
    public void bothCalculatorsAskForALicence() {
        // A plain query runs through Host before the activity starts; unlike the BMI test,
        // lic_status is left as it is.
        Host.scalar("select 1");
        CalculatorsMain calculators = Robolectric.setupActivity(CalculatorsMain.class);
        for (int button : new int[] {R.id.bt_LATEFEE, R.id.bt_BMI}) {
            calculators.findViewById(button).performClick();
            assertEquals(calculators.getString(R.string.paid_version_message), OnScreen.alert());
        }
        // Neither click started an activity.
        assertNull(shadowOf(calculators).getNextStartedActivity());
    }
}
