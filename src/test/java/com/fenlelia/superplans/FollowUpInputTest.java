/*
 * Tests that the follow-up form saves rows into follow_up. The first test starts the form as a
 * summary does, with name and age extras, submits twice through submit and reads the rows back.
 * The second fills only the phone and checks the refusal. submit fills the three text fields,
 * clicks Add, waits for the confirmation alert and checks that the form was cleared, so the next
 * submit starts empty.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowUpInputTest {

    @Test
    public void eachSubmitFromASummaryAddsItsOwnFollowUp() throws Exception {
        // An existing row with id 4 means the new rows must come out as 5 and 6, one per submit.
        Host.scalar("insert into follow_up values(4,'Arun Das','41','9876500003','arun@example.com','20260110','Call back')");
        // As a summary's follow-up button starts it: the life assured's name and age.
        Intent fromSummary = new Intent(RuntimeEnvironment.getApplication(), FollowUpInput.class)
                .putExtra("name", "Ravi").putExtra("age", "30");
        FollowUpInput input = Robolectric.buildActivity(FollowUpInput.class, fromSummary).setup().get();

        submit(input, "+91 98765 43210", "ravi@example.com", "Send the quotation");
        submit(input, "9876543210", "ravi.k@example.com", "Meet on Monday");

        // The phone is stored with only its digits, so '+91 98765 43210' becomes '919876543210';
        // both rows take name and age from the extras.
        assertEquals("5|Ravi|30|919876543210|ravi@example.com|Send the quotation,6|Ravi|30|9876543210|ravi.k@example.com|Meet on Monday",
                Host.scalar("select group_concat(id||'|'||name||'|'||age||'|'||phone||'|'||email||'|'||comment) from follow_up where id>4"));
        // The stored date has eight characters, like the fixture's '20260110'.
        assertEquals(8, Host.scalar("select date from follow_up where id=6").length());
    }

    @Test
    public void aMissingFieldAddsNothing() {
        Host.scalar("select 1");
        FollowUpInput input = Robolectric.setupActivity(FollowUpInput.class);
        ((EditText) input.findViewById(R.id.et_PHONE)).setText("9876543210");
        input.findViewById(R.id.bt_ADDDATA).performClick();
        assertEquals("Please fill all the information.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Host.scalar("select count(*) from follow_up"));
    }

    static void submit(FollowUpInput input, String phone, String email, String comment) throws Exception {
        ((EditText) input.findViewById(R.id.et_PHONE)).setText(phone);
        ((EditText) input.findViewById(R.id.et_EMAIL)).setText(email);
        ((EditText) input.findViewById(R.id.et_COMMENTS_DATA)).setText(comment);
        input.findViewById(R.id.bt_ADDDATA).performClick();
        // The save can finish after the click returns, so the looper is run until its alert
        // appears.
        Host.waitFor(() -> OnScreen.alert().equals("Follow up added."));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // An empty phone field shows that the form was reset after saving.
        assertEquals("", ((EditText) input.findViewById(R.id.et_PHONE)).getText().toString());
    }
}
