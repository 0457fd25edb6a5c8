/*
 * Checks the offline due list: which members' premium dues fall in a date range, and the message
 * shared for one of them. Before each test, an agent and two members are inserted as
 * DueListOfflineService stores them, each with a comma-ended list of due dates. The first test
 * enters a range on the input screen, follows the started intent to the result, taps a member's
 * row and shares from the dialog. The second test opens the result directly with the range extras
 * and checks that a range starting on a month's last day still includes a due on that day.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DueListOfflineServiceResultTest {

    /** Two members as DueListOfflineService adds them. */
    @Before
    public void members() {
        // The inserted rows follow the column order of the tables as DueListOfflineService fills
        // them.
        Utility db = new Utility(RuntimeEnvironment.getApplication());
        db.getScalar("insert into agent_details values('Ramesh Kumar','Andheri','9876500000','agent@example.com','AG1001')");
        // The half-yearly member has four due dates, written as yyyymmdd and each followed by a
        // comma.
        db.getScalar("insert into member_list_for_duelist values('9876500009','HALF YEARLY','20260131,20260731,20270131,20270731,','200000',"
                + "'5200',1,'512345699','Geeta Rao','914','15','2','31/01/2026','other')");
        db.getScalar("insert into member_list_for_duelist values('9876500008','YEARLY','20260205,20270205,','100000','3100',1,"
                + "'512345698','Ajay Rao','915','21','2','05/02/2026','other')");
    }

    @Test
    public void theDuesOfADateRangeAreListedAndOneIsSharedWithTax() throws Exception {
        DueListOfflineServiceInput input = Robolectric.setupActivity(DueListOfflineServiceInput.class);
        // The input dates are day/month/year.
        DueListOfflineServiceTest.set(input, R.id.et_START_DATE, "01/01/2027");
        DueListOfflineServiceTest.set(input, R.id.et_END_DATE, "30/06/2027");
        input.findViewById(R.id.bt_SUBMIT).performClick();
        // PortalSignIn.open builds the result screen from the intent that submitting started.
        DueListOfflineServiceResult result = PortalSignIn.open(PortalSignIn.started(input));
        // The row is found by its exact text, then tapped to open the share dialog.
        PortalSignIn.row(result, R.id.ll_DUE_LIST_MEMBERS, "Policy No   : 512345699\nName   : Geeta Rao\nDue Date   : 31/01/2027\n"
                + "Premium   : 5200\nTerm / PPT   : 15 / 2\nSum Assured   : 200000").performClick();
        // The search table holds both members with the due dates that fall in the range, listed in
        // the order shown.
        assertEquals("512345699|Geeta Rao|31/01/2027|5200|15|2|200000,512345698|Ajay Rao|05/02/2027|3100|21|2|100000", new Utility(result)
                .getScalar("select group_concat(policy_no||'|'||name||'|'||due_date||'|'||premium||'|'||term||'|'||ppt||'|'||sumassured) "
                        + "from member_list_for_duelist_search"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio1)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtSaluation)).setText("Dear");
        dialog.findViewById(R.id.alert_button2).performClick();
        // PortalSignIn.shared returns the text the share intent carries.
        String text = PortalSignIn.shared(result);
        // Rs.5434 is the stored 5200 plus 4.5%, the premium with tax added; the message ends with
        // the agent's name and code.
        assertTrue(text, text.equals("Dear Geeta Rao\n\nYour LIC Policy No:512345699 is due for premium payment on 31/01/2027. The premium is "
                + "Rs.5434 please pay the premium to avoid lapsation.\n\nRamesh Kumar\nAG1001"));
    }

    @Test
    public void aRangeFromTheLastDayOfAMonthStartsOnThatDay() throws Exception {
        // The extras give the list type and the first and last days of the range, as the input
        // screen would pass them.
        DueListOfflineServiceResult result = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), DueListOfflineServiceResult.class)
                .putExtra("keyName", "member").putExtra("startdate", "31/07/2027").putExtra("enddate", "04/08/2027"));
        // The half-yearly member's due on the range's first day is listed.
        PortalSignIn.row(result, R.id.ll_DUE_LIST_MEMBERS, "Due Date   : 31/07/2027");
        // The list layout holds two children for this range.
        assertEquals(2, ((LinearLayout) result.findViewById(R.id.ll_DUE_LIST_MEMBERS)).getChildCount());
    }
}
