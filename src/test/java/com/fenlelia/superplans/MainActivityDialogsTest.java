/*
 * Exercises two home-screen dialogs. For the logo, a crop handler is registered with the package
 * manager, and the picker and crop results are fed back through receiveResult. A JPEG written by
 * the test at the crop output path is what the dialog then shows and deletes. For the SMS shooter,
 * the method its button runs is called directly by reflection three times. Each step is checked
 * both in the dialog's visible buttons and in the sms_shooter table.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's logo and SMS shooter dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {

    MainActivity home;

    @Before
    public void home() throws Exception {
        Host.setUp();
        Host.saveAgent();
        home = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void addLogoPicksAndCropsIntoTheTemplatesFolderAndDeleteRemovesIt() throws Exception {
        // Registers a handler for the crop action with an image type, so the app has one to
        // resolve. The crop intent below is expected to name this activity.
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.gallery";
        cropApp.activityInfo.name = "com.example.gallery.CropActivity";
        cropApp.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);

        home.findViewById(R.id.bt_ADD_LOGO).performClick();
        Dialog logo = ShadowDialog.getLatestDialog();
        logo.findViewById(R.id.AddPhoto).performClick();
        // Item 0 of the alert's list is the choice that leads to ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "office-logo.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting a row into the media store gives a real content Uri to hand back as the picked
        // image.
        Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.gallery.CropActivity", crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
        // The crop output is a file Uri, so its path is the file the app reads back after
        // cropping.
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "sptemplates/pdf_logo.jpg"), output);
        // The crop app writes the cropped picture where it was told, then returns.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", output);
        // The crop result carries no data; the app must take the picture from the output file.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        ImageView shown = (ImageView) logo.findViewById(R.id.LogoPhoto);
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        logo.findViewById(R.id.DeletePhoto).performClick();
        // Delete removes the file itself as well as hiding the preview.
        assertFalse(output.exists());
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void smsShooterEnablesDisablesAndSetsTheDefaultMessage() throws Exception {
        // What the SMS shooter button runs once its licence check passes.
        Method shooter = MainActivity.class.getDeclaredMethod("setSMSShooter");
        // Needed because setSMSShooter is not public. Calling it directly also skips the licence
        // check that runs before it.
        shooter.setAccessible(true);

        shooter.invoke(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Messages start out disabled here, so only Enable is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.DisableSMS).getVisibility());
        dialog.findViewById(R.id.EnableSMS).performClick();
        assertEquals("yes", Host.scalar("select allow_sms from sms_shooter"));
        assertEquals("Messages are enabled", OnScreen.alert());

        shooter.invoke(home);
        // Each call shows a new dialog, so it is fetched again rather than reused.
        dialog = ShadowDialog.getLatestDialog();
        // After enabling, only Disable is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.EnableSMS).getVisibility());
        dialog.findViewById(R.id.DisableSMS).performClick();
        assertEquals("no", Host.scalar("select allow_sms from sms_shooter"));

        shooter.invoke(home);
        // DefaultSMS opens a second dialog on top of the shooter dialog, and that becomes the
        // latest.
        ShadowDialog.getLatestDialog().findViewById(R.id.DefaultSMS).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        EditText text = (EditText) message.findViewById(R.id.DefaultMessage);
        // The message field opens with the stored default.
        assertEquals("Thanks for getting connected with us.", text.getText().toString());
        text.setText("Sorry I missed your call, I'll call back. Ask me about Jeevan Anand.");
        message.findViewById(R.id.SetDefault).performClick();
        assertEquals("Sorry I missed your call, I'll call back. Ask me about Jeevan Anand.",
                Host.scalar("select message from sms_shooter"));
    }
}
