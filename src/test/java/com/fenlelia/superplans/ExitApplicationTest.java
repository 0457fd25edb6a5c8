/*
 * Checks the exit path from the back key. The confirmation dialog's second button starts
 * ExitApplication and finishes MainActivity, and ExitApplication finishes as soon as it is set up.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitApplicationTest {

    @Test
    public void exitFromTheBackKeyClosesTheApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_button2).performClick();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitApplication.class.getName(), exit.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Setting up ExitApplication with the same intent runs its creation, which finishes it
        // straight away.
        assertTrue(Robolectric.buildActivity(ExitApplication.class, exit).setup().get().isFinishing());
    }
}
