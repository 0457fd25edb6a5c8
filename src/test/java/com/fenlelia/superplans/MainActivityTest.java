/*
 * Walks the home screen through its start-up paths. With no agent saved, it hands over to the
 * licence agreement and finishes. With an agent, it shows its buttons, favourites and header
 * videos, then a subscriber dialog leading to activation, trial or purchase. Server work arrives
 * later, so tests poll with Host.waitFor. latest and notification search the shown dialogs for the
 * app's own alerts rather than taking whichever was shown last.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only this runs for every test. Tests that need the home screen proper call saveAgent,
        // while the first test and the server-time test run without an agent.
        Host.setUp();
    }

    @Test
    public void freshInstallLeadsThroughTheLicenceAgreementToAgentInformation() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Without a saved agent, the home screen finishes at once and starts the licence
        // agreement.
        assertTrue(main.isFinishing());
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseAgreement.class.getName(), agreement.getComponent().getClassName());

        LicenseAgreement screen = Robolectric.buildActivity(LicenseAgreement.class, agreement).setup().get();
        screen.findViewById(R.id.btnLicenseAccept).performClick();
        assertEquals(AgentInformation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeScreenShowsItsButtonsFavouritesAndHeaderVideos() throws Exception {
        Host.saveAgent();
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_SINGLE_PLAN).getVisibility());

        LinearLayout favourites = (LinearLayout) main.findViewById(R.id.ll_FAVOURITE_PLANS);
        // Four favourite plans; the first and fourth children are checked by label.
        assertEquals(4, favourites.getChildCount());
        assertEquals("Virtual Estate (Ppty Worth 60L)", ((Button) favourites.getChildAt(0)).getText().toString());
        assertEquals("Job Loss Insurance", ((Button) favourites.getChildAt(3)).getText().toString());

        final ViewPager videos = (ViewPager) main.findViewById(R.id.viewPagerVideos);
        // The video adapter is set asynchronously, so its count is only read after waiting for it.
        Host.waitFor(() -> videos.getAdapter() != null);
        assertEquals(3, videos.getAdapter().getCount());
        assertEquals("Sharing a quotation on WhatsApp", ((TextView) videos.getChildAt(0).findViewById(R.id.HeaderTitle)).getText().toString());
    }

    @Test
    public void subscriberDialogLeadsToActivationTrialAndBuy() {
        Host.saveAgent();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The subscriber dialog is shown on start-up. Its first button opens activation, and its
        // second offers trial or purchase.
        Dialog subscriber = latest();
        assertEquals(main.getString(R.string.subscriber), text(subscriber, R.id.alert_msg_body));

        subscriber.findViewById(R.id.alert_button1).performClick();
        assertEquals(LicenseActivate.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        subscriber.findViewById(R.id.alert_button2).performClick();
        Dialog trialOrBuy = latest();
        trialOrBuy.findViewById(R.id.alert_button1).performClick();
        assertEquals(TrialVersionDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        trialOrBuy.findViewById(R.id.alert_button2).performClick();
        assertEquals(BuyNow.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyLaterShowsTheStandInsNotification() throws Exception {
        Host.saveAgent();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The second button, then the trial-or-buy dialog's third button, is the buy-later path.
        latest().findViewById(R.id.alert_button2).performClick();
        latest().findViewById(R.id.alert_button3).performClick();

        // The notification arrives in the background as a dialog of its own, found by its title.
        Host.waitFor(() -> notification() != null);
        Dialog notification = notification();
        assertEquals("New combo plans are ready: open Backup and tap Download Combo Plans.\n\n", text(notification, R.id.alert_msg_body));
        assertEquals(View.GONE, notification.findViewById(R.id.alert_button3).getVisibility());

        // OK reminds of the licence; with no licence row there is no expiry date to count down to
        notification.findViewById(R.id.alert_button1).performClick();
        assertEquals("Your license has expired.\nPlease renew.\n" + main.getString(R.string.txt),
                text(latest(), R.id.alert_msg_body));
    }

    @Test
    public void serverTimeIsStoredInLicInfo() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // In yyyyMMddHHmmss form the time is a fixed-width digit string, so as a number it orders
        // the same way as the time. The stored value must fall between the bounds read from the
        // clock before and after.
        long before = Long.parseLong(format.format(new Date()));
        Robolectric.setupActivity(MainActivity.class);
        // latest_date reads "0" until the server's time has been stored.
        Host.waitFor(() -> !Host.scalar("select latest_date from lic_info").equals("0"));
        long stored = Long.parseLong(Host.scalar("select latest_date from lic_info"));
        assertTrue(stored >= before && stored <= Long.parseLong(format.format(new Date())));
    }

    @Test
    public void paidButtonsShowThePaidVersionMessage() {
        Host.saveAgent();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each of these four buttons in turn shows the same paid-version message.
        for (int button : new int[] {R.id.bt_LATE_FEE, R.id.bt_BACK_OFFICE, R.id.bt_SMS_SHOOTER, R.id.bt_PROMO_IMAGE}) {
            main.findViewById(button).performClick();
            assertEquals(main.getString(R.string.paid_version_message), text(latest(), R.id.alert_msg_body));
        }
    }

    private static Dialog notification() {
        // Scans from the oldest shown dialog and returns the first whose title matches. Returns
        // null until the notification has been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.alert_title) != null && text(dialog, R.id.alert_title).equals("Welcome to Fenlelia Superplans")) {
                return dialog;
            }
        }
        return null;
    }

    /** The app's own dialog shown last (the AQuery requests show progress dialogs at times of their own). */
    private static Dialog latest() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog, skipping any without a message body. Returns null if
        // none has one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.alert_msg_body) != null) return shown.get(i);
        }
        return null;
    }
}
