/*
 * Checks that messages stored in send_message are listed, that tapping a row shares its text with
 * ACTION_SEND, and that CommunicationMessage opens without finishing.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommMessagesTest {

    @Test
    public void theStoredMessagesAreListedAndATappedOneIsShared() {
        // Two rows are inserted, so the adapter count is 2.
        Host.scalar("insert into send_message values(1, 'Your premium is due on 15th.')");
        Host.scalar("insert into send_message values(2, 'Happy birthday from your agent!')");
        CommMessages screen = Robolectric.setupActivity(CommMessages.class);
        ListView list = (ListView) screen.findViewById(R.id.ListViewCatalog);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the second row straight from the adapter, as the list would, without a layout
        // pass.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Happy birthday from your agent!", ((TextView) row.findViewById(R.id.txtMsg)).getText().toString());
        row.findViewById(R.id.relative).performClick();
        // The send intent is started through the application context, so it is read from the
        // application's shadow.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Happy birthday from your agent!", send.getStringExtra(Intent.EXTRA_TEXT));

        assertFalse(Robolectric.setupActivity(CommunicationMessage.class).isFinishing());
    }
}
