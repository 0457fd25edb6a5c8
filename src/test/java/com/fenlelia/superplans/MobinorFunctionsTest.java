package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MobinorFunctionsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.saveAgent();
    }

    @Test
    public void theStartUpOfferOpensItsProgrammeAndTheAgentRegistersForIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // the subscriber message, shown before the lead-magnet check's progress dialog
        Dialog subscriber = null;
        // Only the subscriber dialog carries alert_button2 here; if several do, the last one shown
        // wins, and if none does the click below throws and the test fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.alert_button2) != null) subscriber = dialog;
        subscriber.findViewById(R.id.alert_button2).performClick();
        // The dialog shown after the subscriber message is dismissed is the one with
        // alert_button3, and tapping it lets the offers load.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button3).performClick();
        // The offers arrive asynchronously, so this polls until exactly two offer dialogs have
        // been shown.
        Host.waitFor(() -> offers().size() == 2);
        Dialog first = offers().get(0);
        assertEquals("Closing the sale: a one-hour online training\n\nSunday 10 AM, free for agents.",
                ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.bt_yes_article).performClick();
        // Tapping yes starts the programme screen with the offer's id and picture as extras, which
        // the asserts below check.
        Intent programme = shadowOf(main).getNextStartedActivity();
        assertEquals(MobinorFunctions.class.getName(), programme.getComponent().getClassName());
        assertEquals("7", programme.getStringExtra("id"));
        assertNotNull(programme.getByteArrayExtra("pic"));

        // Building the screen from the very intent the offer started gives it the same extras a
        // real launch would.
        MobinorFunctions screen = Robolectric.buildActivity(MobinorFunctions.class, programme).setup().get();
        assertEquals("Closing the sale: a one-hour online training\n\nSunday 10 AM, free for agents.",
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        register(screen, "9876500000");
        assertEquals("You have successfully registered. Details will be sent to Whatsapp No.", lastMessage());
        List<Map<String, String>> registered = StandInServer.received("mobinor_register");
        assertEquals("9876500000", registered.get(registered.size() - 1).get("whatsappno"));

        // The second tap with the same number should bring the server's already-registered reply
        // rather than a second success.
        register(screen, "9876500000");
        assertEquals("You have already registered. Details will be sent to Whatsapp No.", lastMessage());
    }

    @Test
    public void withoutAWhatsAppNumberNothingIsSent() {
        // This intent is built by hand with an id, title and picture but leaves the WhatsApp field
        // empty.
        MobinorFunctions screen = Robolectric.buildActivity(MobinorFunctions.class, new Intent()
                .putExtra("id", "8").putExtra("title", "Policy servicing made simple").putExtra("pic", new byte[] {1})).setup().get();
        int before = StandInServer.received("mobinor_register").size();
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.bt_article_submit).performClick();
        // The same latest dialog before and after the tap means no new alert box was shown.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(before, StandInServer.received("mobinor_register").size());
    }

    private static void register(MobinorFunctions screen, String whatsapp) throws Exception {
        // Remembering the dialog shown before the tap lets the wait below end only on a new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.et_whatsapp_no)).setText(whatsapp);
        screen.findViewById(R.id.bt_article_submit).performClick();
        // The new dialog must also carry alert_msg_body, so a progress dialog that appears first
        // does not end the wait.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body) != null);
    }

    private static String lastMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body)).getText().toString();
    }

    /**
     * These are the dialogs with a yes button, kept in the order they were shown, so index 0 is
     * the first offer.
     */
    private static List<Dialog> offers() {
        List<Dialog> offers = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.bt_yes_article) != null) offers.add(dialog);
        }
        return offers;
    }
}
