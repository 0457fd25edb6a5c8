/*
 * Tests the tracker screen's request forms. A button opens a dialog form, and the form's Share
 * button sends the request as a WhatsApp chat link to the number passed in the "whatsapp" extra.
 * The first test registers an activity for the com.whatsapp package so the view intent can
 * resolve. The second registers none and expects nothing to start and the dialog to close.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PolicyTrackerTest {

    @Test
    public void aPremiumStatementRequestOpensAWhatsAppChatWithTheTracker() throws Exception {
        // Robolectric's package manager knows no installed apps by default. The Conversation
        // component plus an https VIEW filter let an intent aimed at com.whatsapp resolve.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(whatsapp, links);

        PolicyTracker tracker = Robolectric.buildActivity(PolicyTracker.class,
                new Intent().putExtra("whatsapp", "915550100001")).setup().get();
        tracker.findViewById(R.id.PremiumPaidStmt).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The premium paid statement form shows the sum assured row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llSumAssured).getVisibility());
        ((EditText) form.findViewById(R.id.PolicyNumber)).setText("512345671");
        ((EditText) form.findViewById(R.id.SumAssured)).setText("500000");
        form.findViewById(R.id.Share).performClick();
        Intent chat = shadowOf(tracker).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The text is form-encoded: spaces become +, each newline %0A, and each colon %3A. It
        // reads as the title, a blank line, then one line each for the policy number and the sum
        // assured.
        assertEquals("https://api.whatsapp.com/send?phone=915550100001&text=Get+Premium+Paid+Statement%0A%0APolicy+No%3A+512345671%0ASum+Assured%3A+500000",
                chat.getDataString());
    }

    @Test
    public void policyStatusAsksNoSumAssuredAndWithoutWhatsAppNothingOpens() {
        PolicyTracker tracker = Robolectric.buildActivity(PolicyTracker.class,
                new Intent().putExtra("whatsapp", "915550100001")).setup().get();
        tracker.findViewById(R.id.PolicyStatus).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The policy status form hides the sum assured row.
        assertEquals(View.GONE, form.findViewById(R.id.llSumAssured).getVisibility());
        // Share is pressed with nothing entered and no app registered for com.whatsapp. The
        // expected result is that no activity starts and the dialog is dismissed.
        form.findViewById(R.id.Share).performClick();
        assertNull(shadowOf(tracker).getNextStartedActivity());
        assertEquals(false, form.isShowing());
    }
}
