/*
 * Opens SM_DueListResult over due_list rows stored by the @Before step and checks its search, its
 * reminder dialog and the tax the dialog preselects. The setup also stores the date range and
 * fills LoginInfo as an agent sign-in does, so the screen opens with keyName online without
 * signing in. shown waits for two list children per due.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SM_DueListResultTest {

    /** The due list the online fetch leaves behind (see SM_DueListInputTest), one row per rule below. */
    @Before
    public void storedDueList() {
        Utility db = new Utility(RuntimeEnvironment.getApplication());
        // due_list_dates holds the from and to dates the stored list covers.
        db.getScalar("insert into due_list_dates values('01/01/2027','31/12/2027')");
        // The tax test expects the dues shown in this insert order, which is also their fup_date
        // order.
        db.getScalar("insert into due_list values('1','1','512345605','Rahul Verma','822','25','2500000','9800',20270110,'10/01/2025','735')");
        db.getScalar("insert into due_list values('1','2','512345606','Farida Shaikh','814','21','250000','13200',20270131,'31/01/2012','660')");
        db.getScalar("insert into due_list values('1','3','512345610','Nisha Roy','814','21','400000','10000',20270301,'01/09/2026','2500')");
        db.getScalar("insert into due_list values('1','4','512345601','Suresh Nair','914','20','500000','24480',20270315,'15/03/2019','1224')");
        // The third entry is the role, as an agent sign-in leaves it.
        LoginInfo.logininfo = new String[] {PortalSignIn.AGENT, PortalSignIn.AGENT_PASSWORD, "agent"};
        LoginInfo.onlineoffline = 1;
    }

    @Test
    public void aSearchedDueIsSharedAsAReminderWithTheTaxTheDialogPicked() throws Exception {
        SM_DueListResult result = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_DueListResult.class).putExtra("keyName", "online"));
        // The four stored dues show as eight list children before any search.
        LinearLayout rows = shown(result, 4);
        ((Spinner) result.findViewById(R.id.sp_SEARCH)).setSelection(1);
        ((EditText) result.findViewById(R.id.et_SEARCH)).setText("farida");
        // Spinner position 1 with a lowercase name still finds exactly one due.
        result.findViewById(R.id.bt_SEARCH_IMAGE).performClick();
        shown(result, 1);

        // After the search the one remaining due is child 0.
        rows.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSaluation)).setText("Dear");
        // alert_button2 accepts the dialog, which starts a share chooser with the reminder.
        dialog.findViewById(R.id.alert_button2).performClick();
        Intent share = PortalSignIn.started(result).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // This plan has been in force a year or more, so 2.25% is preselected: 13200 × 0.0225 =
        // 297, and 13200 + 297 = 13497.
        assertTrue(text, text.startsWith("Dear Farida Shaikh\n\nYour LIC Policy No:512345606 is due for premium payment on 31/01/2027."
                + " The premium is Rs.13497 please pay"));
        // The typed salutation is saved to the salutation table.
        assertEquals("Dear", new Utility(result).getScalar("select salutation_text from salutation"));
    }

    @Test
    public void theTaxFollowsThePlanAndThePolicyAge() throws Exception {
        SM_DueListResult result = PortalSignIn.open(new Intent(RuntimeEnvironment.getApplication(), SM_DueListResult.class).putExtra("keyName", "online"));
        LinearLayout rows = shown(result, 4);
        // 822: 18%; 814 in force a year or more: 2.25%; 814 in its first year: 4.5%; plans outside the list: none
        int[] expected = {R.id.radio2, R.id.radio3, R.id.radio1, R.id.radio0};
        for (int i = 0; i < 4; i++) {
            // Child 2 × i is tapped as the row of due i.
            rows.getChildAt(2 * i).performClick();
            RadioGroup group = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup1);
            // The message names the row that failed.
            assertEquals("row " + i, expected[i], group.getCheckedRadioButtonId());
            // The radio button itself is checked too, not only the group's id.
            assertTrue(((RadioButton) group.findViewById(expected[i])).isChecked());
        }
    }

    /**
     * The wait ends only when the list holds exactly two children per due.
     */
    static LinearLayout shown(final SM_DueListResult result, final int count) throws Exception {
        final LinearLayout rows = (LinearLayout) result.findViewById(R.id.ll_DUE_LIST_MEMBERS);
        PortalSignIn.settle(() -> rows.getChildCount() == 2 * count);
        return rows;
    }
}
