/*
 * Tests the path from the main screen's feedback and SMS buttons to the support web page. setUp
 * starts the servers and saves the agent row, whose fields end up in the page URL. One test
 * follows the online path into the page and back. The other removes the active network, checks
 * that the button only shows an alert, then opens the page directly to see which links its
 * WebViewClient sends elsewhere.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FenleliaSupportTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The agent's upper-cased name, phone and email saved here are the values expected in the
        // support URL below.
        Host.saveAgent();
    }

    @Test
    public void theFeedbackButtonOpensTheSupportPageForTheAgent() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_FEEDBACK).performClick();
        Intent support = shadowOf(main).getNextStartedActivity();
        // The main screen finishes on the hand-over, and the page's Back is expected to start
        // MainActivity anew.
        assertTrue(main.isFinishing());

        // The captured intent is passed into the page, so it receives whatever extras the main
        // screen put in.
        FenleliaSupport page = Robolectric.buildActivity(FenleliaSupport.class, support).setup().get();
        assertEquals("http://support.example/support_portal/index.php/welcome/support?name=RAVI KUMAR&phone_no=9876543210"
                + "&email=ravi.kumar@example.com&expiry_date=0",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheSupportPageStaysShutAndMarkedLinksOpenInTheBrowser() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen is made to see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_SMS).performClick();
        assertEquals(main.getString(R.string.feedback_internet_connect),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body)).getText().toString());
        // Offline, nothing is started and the main screen stays open behind the alert.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        FenleliaSupport page = Robolectric.setupActivity(FenleliaSupport.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The client is called directly: the licence-purchase link is overridden (true) and opened
        // as buy.php in a new activity, while an ordinary page returns false and starts nothing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://support.example/how_to_buy_licensebuy.php"));
        assertEquals("http://support.example/buy.php", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://support.example/faq.php"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
