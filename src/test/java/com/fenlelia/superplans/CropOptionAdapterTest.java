/*
 * Checks the crop chooser reached from MainActivity's gallery result. When more than one app
 * answers the crop intent, a dialog lists each app by its label, and choosing a row starts that
 * app's crop activity for a result. The package manager is seeded before the result is delivered,
 * because the chooser is built from what resolves when the result arrives.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CropOptionAdapterTest {

    @Test
    public void severalCropAppsAreOfferedByIconAndTitle() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        for (String app : new String[] {"Photo Crop", "Quick Crop"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            // The package name is the label with spaces removed and lower-cased, so the second
            // label gives com.example.quickcrop, the prefix of the class name expected at the end.
            info.activityInfo.packageName = "com.example." + app.replace(" ", "").toLowerCase();
            info.activityInfo.name = info.activityInfo.packageName + ".CropActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            // ApplicationInfo.loadLabel returns nonLocalizedLabel when it is set, so this text is
            // the title the row is expected to show.
            info.activityInfo.applicationInfo.nonLocalizedLabel = app;
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(crop, info);
        }
        // The logo picked from the gallery comes back here.
        shadowOf(main).callOnActivityResult(201, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "logo.jpg"))));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // One row per seeded app; the test relies on the second registered app being at index 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Quick Crop", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_CROP_TITLE)).getText().toString());
        // Clicking row 1 must start exactly the activity named in that ResolveInfo, read back as
        // the next activity started for a result.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("com.example.quickcrop.CropActivity",
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
