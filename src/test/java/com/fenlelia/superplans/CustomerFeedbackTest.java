/*
 * Tests the feedback screen end to end. A non-empty message sent from CustomerFeedback reaches the
 * server under customer_feedback with the saved agent's name, address and email. A thank-you alert
 * follows; its positive button starts a screen carrying the "Exit me" extra and finishes this one.
 * An empty message only shows a toast and sends nothing. setUp saves the agent before each test,
 * so those fields exist when the screen reads them.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerFeedbackTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.saveAgent();
    }

    @Test
    public void feedbackReachesTheServerWithTheAgentsDetailsAndIsThanked() throws Exception {
        CustomerFeedback screen = Robolectric.setupActivity(CustomerFeedback.class);
        ((EditText) screen.findViewById(R.id.et_FEEDBACK_MASSAGE)).setText("Please add a child plan & a pension chart");
        screen.findViewById(R.id.bt_SEND_FEEDBACK).performClick();
        // The alert appears only after the send completes, so the test waits for it instead of
        // checking right after the click.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.thanks_for_feedback), shadowOf(thanks).getMessage().toString());
        List<Map<String, String>> received = StandInServer.received("customer_feedback");
        // The last record received is this test's, since other tests may have posted to the same
        // endpoint.
        Map<String, String> sent = received.get(received.size() - 1);
        // The message arrives under the key massage.
        assertEquals("Please add a child plan & a pension chart", sent.get("massage"));
        assertEquals("RAVI KUMAR", sent.get("name"));
        assertEquals("12 MG Road, Pune", sent.get("address"));
        assertEquals("ravi.kumar@example.com", sent.get("email"));
        // received_over gives the scheme the request came in on, which must be https.
        assertEquals("https", sent.get("received_over"));

        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's queued work start the next activity.
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("Exit me", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        CustomerFeedback screen = Robolectric.setupActivity(CustomerFeedback.class);
        // Counting before and after means no server records need clearing between tests.
        int before = StandInServer.received("customer_feedback").size();
        screen.findViewById(R.id.bt_SEND_FEEDBACK).performClick();
        assertEquals(screen.getString(R.string.feedback_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandInServer.received("customer_feedback").size());
    }
}
