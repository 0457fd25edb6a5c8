/*
 * Checks that on an unlicensed install the Share License button does nothing visible. No activity
 * is started and no toast is shown. The latest dialog is still the one shown as the home screen
 * opened, which the test records before the click.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's Share License button: only an ACTIVE licence may share one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShareLicenseTest {

    @Test
    public void anUnlicensedInstallSharesNoLicence() throws Exception {
        Host.setUp();
        Host.saveAgent();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog shown = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.bt_SHARE_LICENSE).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
