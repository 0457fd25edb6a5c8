/*
 * Tests the follow-up list screen against three follow_up rows inserted before it opens. The list
 * fills after the screen starts, so each step polls with Host.waitFor. Six children stand for
 * three follow-ups, since a single match leaves two. search picks the spinner entry by its label,
 * types the text and clicks the search icon. The tests cover ordering, search by name, date and
 * phone, the tap that restores the list, and delete.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowUpResultTest {

    FollowUpResult result;
    LinearLayout list;

    @Before
    public void openTheList() throws Exception {
        Host.scalar("insert into follow_up values(1,'Meena Iyer','34','9876500002','meena@example.com','20260301','Send the brochure')");
        Host.scalar("insert into follow_up values(2,'Arun Das','41','9876500003','arun@example.com','20260315','Revival quote')");
        Host.scalar("insert into follow_up values(3,'Ravi','30','9876543210','ravi@example.com','20260310','Meet on Monday')");
        result = Robolectric.setupActivity(FollowUpResult.class);
        list = (LinearLayout) result.findViewById(R.id.ll_FOLLOWUP_MEMBERS);
        // Six children means all three follow-ups, at two views each, as the single-match searches
        // below show.
        Host.waitFor(() -> list.getChildCount() == 6);
    }

    @Test
    public void listsTheFollowUpsNewestFirst() {
        String shown = OnScreen.texts(list);
        // Newest first by date: Arun Das (20260315), then Ravi (20260310), then Meena Iyer
        // (20260301), which is not the insertion order.
        assertTrue(shown, shown.indexOf("Arun Das") < shown.indexOf("Ravi") && shown.indexOf("Ravi") < shown.indexOf("Meena Iyer"));
        // The stored 20260315 is shown as 15/03/2026.
        assertTrue(shown, shown.contains("15/03/2026\n") && shown.contains("Revival quote\n"));
    }

    @Test
    public void searchesByNameOrDateAndATapOnTheRightShowsAllAgain() throws Exception {
        search("Name", "mee");
        Host.waitFor(() -> list.getChildCount() == 2);
        assertTrue(OnScreen.texts(list).contains("Meena Iyer"));

        // The date is typed as dd/MM/yyyy and must match the row stored as 20260310.
        search("Date", "10/03/2026");
        Host.waitFor(() -> OnScreen.texts(list).contains("Ravi\n") && list.getChildCount() == 2);

        search("Phone", "1111");
        Host.waitFor(() -> OnScreen.alert().equals("Selected string not found."));
        // No match empties the list and shows an alert instead of keeping the previous rows.
        assertEquals(0, list.getChildCount());

        LinearLayout bar = (LinearLayout) result.findViewById(R.id.ll_FOLLOWUP);
        // The bar is laid out by hand so the touch falls inside it; x=470 of a 480-wide bar is its
        // right edge, where a tap restores the full list.
        bar.layout(0, 0, 480, 60);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 470, 30, 0));
        Host.waitFor(() -> list.getChildCount() == 6);
    }

    @Test
    public void deletesAFollowUpAfterYes() throws Exception {
        LinearLayout card = (LinearLayout) list.getChildAt(0);
        // The first card is Arun Das, the newest, and its last child acts as the delete control.
        card.getChildAt(card.getChildCount() - 1).performClick();
        // alert_button2 answers Yes on this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();
        assertFalse(OnScreen.texts(list).contains("Arun Das"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("1,3", Host.scalar("select group_concat(id) from follow_up"));
    }

    void search(String by, String text) {
        Spinner spinner = (Spinner) result.findViewById(R.id.sp_SEARCH);
        // Items are matched by label, not index; if no label matches, the selection stays as it
        // was.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(by)) spinner.setSelection(i);
        ((EditText) result.findViewById(R.id.et_SEARCH)).setText(text);
        result.findViewById(R.id.bt_SEARCH_IMAGE).performClick();
    }
}
