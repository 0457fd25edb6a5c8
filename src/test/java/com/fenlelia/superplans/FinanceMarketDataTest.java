/*
 * Walks the loan flow from the market page to the apply form and back. The static LoanUrl and
 * LoanType in StaticFeeds are set before the page opens and both are expected on screen later. The
 * page's apply link starts the form and finishes the page, and each Back starts the previous
 * screen by class name.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinanceMarketDataTest {

    @Test
    public void thePageLeadsToTheLoanFormWhichSendsAndLeadsBack() throws Exception {
        // Must be set before setup, because the page loads this URL while it is created.
        StaticFeeds.LoanUrl = "http://loans.example/home-loans";
        StaticFeeds.LoanType = "Home Loan";
        FinanceMarketData page = Robolectric.setupActivity(FinanceMarketData.class);
        assertEquals("http://loans.example/home-loans", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.tv_APPLY).performClick();
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertTrue(page.isFinishing());

        ApplyLoan form = Robolectric.buildActivity(ApplyLoan.class, apply).setup().get();
        assertEquals("Home Loan", ((TextView) form.findViewById(R.id.LoanType)).getText().toString());
        ((EditText) form.findViewById(R.id.Name)).setText("Asha Menon");
        form.findViewById(R.id.ApplyForLoan).performClick();
        // Gives any work started by the send time to finish and post to the main thread before
        // Back is pressed; no send result is asserted.
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        form.onBackPressed();
        assertEquals(FinanceMarketData.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
