/*
 * Drives the DueListOfflineService form under Robolectric and checks the member row and the due
 * dates it writes to member_list_for_duelist. Both tests fill the form through add, which types
 * the fields, picks the DOC in the date picker dialog and taps the add button. Each row is then
 * read back through Utility.getScalar. The tests wait with PortalSignIn.settle instead of assuming
 * the save is done when the click returns.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DueListOfflineServiceTest {

    @Test
    public void aMemberIsAddedWithAllItsDueDates() throws Exception {
        // setupActivity takes the screen through create, start and resume, so its views exist
        // before add fills them.
        DueListOfflineService add = Robolectric.setupActivity(DueListOfflineService.class);
        Utility db = new Utility(add);
        db.getScalar("select 1"); // the database the app's start builds
        // Spinner position 2 is QUARTERLY in the second test's mode list; with a paying term of 15
        // this gives 15 × 4 = 60 due dates.
        add(add, "512345699", 2, "15");
        PortalSignIn.settle(() -> PortalSignIn.message().equals("Policy successfully added."));
        // An empty policy number field shows the form was cleared after a successful add.
        assertEquals("", ((EditText) add.findViewById(R.id.et_CUSTOMER_POLICY_NO)).getText().toString());
        // The columns are joined with | so that one scalar compares them all; apart from id and
        // others, every value is what add typed.
        assertEquals("9876500009|QUARTERLY|200000|5200|1|Geeta Rao|914|15|15|31/01/2026|other", db.getScalar("select phone||'|'||mode||'|'||"
                + "sum_assured||'|'||premium||'|'||id||'|'||name||'|'||plan||'|'||term||'|'||ppt||'|'||doc||'|'||others from member_list_for_duelist"));
        String dues = db.getScalar("select fup_date from member_list_for_duelist");
        // fup_date holds the dates comma-separated with a trailing comma, and split drops the
        // empty piece after it, so 60 means 15 years of quarterly dues.
        assertEquals(60, dues.split(",").length);
        // The first 45 characters are five entries of 9 characters each (8 digits and a comma);
        // each date is three months after the one before and falls on the last day of its month.
        assertEquals("20260131,20260430,20260731,20261031,20270131,", dues.substring(0, 45));
    }

    /**
     * Adds one member per spinner position and checks that member's due dates against the expected
     * string for that mode.
     */
    @Test
    public void theDueDatesFollowTheModeFromTheDateOfCommencement() throws Exception {
        DueListOfflineService add = Robolectric.setupActivity(DueListOfflineService.class);
        String[] modes = {"YEARLY", "HALF YEARLY", "QUARTERLY", "MONTHLY", "SINGLE PREMIUM"};
        Utility db = new Utility(add);
        db.getScalar("select 1"); // the database the app's start builds
        // The number of dates is the paying term times the payments per year: yearly with a term
        // of 2 gives 2, half yearly with 1 gives 2, quarterly 4, monthly 12, and single premium 1.
        String[] expected = {"20260131,20270131,", "20260131,20260731,", "20260131,20260430,20260731,20261031,",
                "20260131,20260228,20260331,20260430,20260531,20260630,20260731,20260831,20260930,20261031,20261130,20261231,", "20260131,"};
        for (int i = 0; i < modes.length; i++) {
            // Rows build up across the loop, so after this pass the table should hold i + 1 rows;
            // the value is final so that the lambda can capture it.
            final int rows = i + 1;
            // Each pass uses its own policy number so that its row can be selected; only the first
            // mode gets a paying term of 2.
            add(add, "5123457" + i, i, i == 0 ? "2" : "1");
            // The success message from an earlier pass would already match, so the wait uses the
            // row count instead.
            PortalSignIn.settle(() -> db.getScalar("select count(*) from member_list_for_duelist").equals("" + rows));
            // modes[i] labels a failing assertion with its mode.
            assertEquals(modes[i], expected[i], db.getScalar("select fup_date from member_list_for_duelist where policy_no='5123457" + i + "'"));
        }
    }

    /** Fills the form, the DOC 31/01/2026 through its date picker, and adds the member. */
    static void add(DueListOfflineService add, String policyNo, int mode, String ppt) {
        set(add, R.id.et_CUSTOMER_POLICY_NO, policyNo);
        set(add, R.id.et_CUSTOMER_NAME, "Geeta Rao");
        // bt_DOC opens a DatePickerDialog, which is picked up as the latest dialog.
        add.findViewById(R.id.bt_DOC).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 0 is January.
        picker.updateDate(2026, 0, 31);
        // The positive button hands the picked date to the dialog's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the dialog finish before the other fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        set(add, R.id.et_CUSTOMER_PLAN_NAME, "914");
        ((Spinner) add.findViewById(R.id.sp_CUSTOMER_MODE)).setSelection(mode);
        set(add, R.id.et_CUSTOMER_PHONE, "9876500009");
        set(add, R.id.et_CUSTOMER_PREMIUM, "5200");
        set(add, R.id.et_CUSTOMER_SUMASSURED, "200000");
        set(add, R.id.et_CUSTOMER_TERM, "15");
        set(add, R.id.et_CUSTOMER_PPT, ppt);
        // The save is not waited for here; each caller waits for its own sign of completion.
        add.findViewById(R.id.bt_ADDDATA).performClick();
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    static void set(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
