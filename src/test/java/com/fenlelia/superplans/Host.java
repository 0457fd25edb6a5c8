package com.fenlelia.superplans;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInServer;

/** The host's part for the start and the tests: the stand-in servers and what a device has. */
class Host {

    /**
     * Brings up the stand-in servers, gives the device the Android ID that Robolectric leaves empty and
     * grants the permissions the app asks for, as the user does on the first start.
     */
    static void setUp() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e07b4d18");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The agent as Agent Information saves him (name upper-cased). */
    static void saveAgent() {
        scalar("insert into agent_details values('RAVI KUMAR','12 MG Road, Pune','9876543210','ravi.kumar@example.com','AG1001')");
    }

    static String scalar(String sql) {
        // A new Utility for each query, so no connection is held between calls.
        return new Utility(RuntimeEnvironment.getApplication()).getScalar(sql);
    }

    /** The message of the alert dialog shown last, "" if none. */
    static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog without a message gives "null" here, not "".
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Runs the main looper while the app's network threads work, until the condition holds (at most 60 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline; after each 50 ms sleep the looper is idled, so posted results run
        // on the test thread.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
