package com.fenlelia.superplans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): plays the host's part and no more. It brings up the stand-in servers and sets
 * what a device has (Host), launches the manifest's launcher activity and each activity the app starts
 * from there, then prints the texts on screen and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUp();
        // the app leaves cursors open; the warnings of their finalizers would hide the screen's texts
        CloseGuard.setReporter((message, allocationSite) -> { });
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Follows the activities the app starts one after another and stops at the first one that
        // starts nothing.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            settle();
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as an implicit view, cannot be loaded by class
            // name, so it ends the chain.
            if (intent != null && intent.getComponent() == null) intent = null;
        }

        System.out.println("\n== " + activity.getClass().getSimpleName() + " ==");
        View screen = activity.getWindow().getDecorView();
        print(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs still lists dialogs that have since been dismissed, so those are
            // skipped.
            if (!dialog.isShowing()) continue;
            System.out.println("-- dialog --");
            print(dialog.getWindow().getDecorView());
        }

        // The bitmap takes its size from the laid-out decor view. Drawing it to pixels relies on
        // the NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The build.dir system property picks the output folder; without it the file goes to
        // target.
        File png = new File(System.getProperty("build.dir", "target"), "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nScreenshot: " + png.getAbsolutePath());
    }

    /** Lets the app's network threads answer and runs what they post to the main thread. */
    private static void settle() throws InterruptedException {
        // A fixed wait of 30 × 100 ms, about 3 seconds, with no condition to end it early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // A hidden view is skipped along with all of its children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
