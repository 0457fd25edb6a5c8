/*
 * Checks that Utility's first query creates superplans.db from the bundled asset with its initial
 * rows. It also checks that a second Utility opens the same file and sees a value written through
 * the first, rather than a fresh copy.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void firstQueryBuildsTheDatabaseFromTheAssetOnce() {
        Utility utility = new Utility(RuntimeEnvironment.getApplication());
        // Starting values from the asset: lic_status 1 and an empty license_activation table.
        assertEquals("1", utility.getScalar("select lic_status from lic_info"));
        assertEquals("0", utility.getScalar("select count(*) from license_activation"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("superplans.db").exists());

        // A second helper finds the file and keeps what the user wrote.
        utility.getScalar("update sms_shooter set allow_sms='yes'");
        assertEquals("yes", new Utility(RuntimeEnvironment.getApplication())
                .getScalar("select allow_sms from sms_shooter"));
    }
}
