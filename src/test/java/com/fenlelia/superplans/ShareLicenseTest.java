/*
 * Tests ShareLicense, which passes licence days to a friend. Each test starts the screen with
 * no_of_days set to 30. The reply tests call share_license_reply directly with the server's JSON
 * plus the friend's name, e-mail, phone and pincode. A refusal shows its result text in an alert
 * and leaves the screen open with nothing started. A grant starts ShareLicenseSendMsg with the
 * friend's details and the reply's expiry, then finishes. A form with a blank field shows a toast
 * and builds no progress dialog.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The licence server's reply is handed to ShareLicense as it arrives (its request goes to a fixed URL). */
@RunWith(RobolectricTestRunner.class)
public class ShareLicenseTest {

    ShareLicense start() {
        // The day count is passed as a string and shown as "Days available to share: 30".
        Intent intent = new Intent().putExtra("no_of_days", "30");
        return Robolectric.buildActivity(ShareLicense.class, intent).setup().get();
    }

    @Test
    public void aRefusalFromTheServerIsShownAndNothingIsSent() throws Exception {
        ShareLicense activity = start();
        assertEquals("Days available to share: 30",
                ((TextView) activity.findViewById(R.id.tv_NO_OF_DAYS)).getText().toString());
        // The reply is an object whose "msg" array holds one entry. Its "result" text is what the
        // alert body shows.
        activity.share_license_reply(new JSONObject("{\"msg\":[{\"result\":\"Share Option Not Available\"}]}"),
                "Kavin", "kavin@mail.in", "9840011111", "600001");
        assertEquals("Share Option Not Available", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.alert_msg_body)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGrantHandsTheFriendsDetailsOnToTheMessage() throws Exception {
        ShareLicense activity = start();
        // A granting reply also carries the password and expiry date that the message screen uses.
        activity.share_license_reply(new JSONObject("{\"msg\":[{\"result\":\"License Shared\",\"password\":\"x7Kp2\","
                + "\"expiry_date\":\"2027-01-31\"}]}"), "Kavin", "kavin@mail.in", "9840011111", "600001");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareLicenseSendMsg.class.getName(), next.getComponent().getClassName());
        // The pincode comes from the call's arguments, and the expiry date from the reply.
        assertEquals("600001", next.getStringExtra("pincode"));
        assertEquals("2027-01-31", next.getStringExtra("expiry_date"));
        assertTrue(activity.isFinishing());
        ShareLicenseSendMsg message = Robolectric.buildActivity(ShareLicenseSendMsg.class, next).setup().get();
        // The message combines the friend's e-mail from the arguments with the password from the
        // reply.
        assertTrue(((TextView) message.findViewById(R.id.Message)).getText().toString()
                .contains("Type Email as kavin@mail.in and Password as x7Kp2"));
    }

    @Test
    public void anEmptyFieldStopsTheRequest() {
        // The pincode field is left blank, which is the field that triggers the refusal.
        ShareLicense activity = start();
        ((EditText) activity.findViewById(R.id.et_NAME)).setText("Kavin");
        ((EditText) activity.findViewById(R.id.et_EMAIL)).setText("kavin@mail.in");
        ((EditText) activity.findViewById(R.id.et_PHONE)).setText("9840011111");
        activity.findViewById(R.id.bt_SHARE_LICENSE).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        // prgDialog staying null shows the progress dialog was never created for a request.
        assertNull(activity.prgDialog);
    }
}
