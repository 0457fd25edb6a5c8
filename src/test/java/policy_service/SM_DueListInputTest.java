/*
 * Signs in as the agent, opens SM_DueListInput from the service list and submits date ranges with
 * a captcha. The right captcha comes from Portal.captcha for the session in LoginInfo.sessionid.
 * It leads to SM_DueListResult and to rows stored in due_list and due_list_logins. A wrong captcha
 * gives a toast, and a range without dues gives a message dialog.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Portal;

@RunWith(RobolectricTestRunner.class)
public class SM_DueListInputTest {

    @Test
    public void theDueListOfADateRangeComesPageByPageAfterTheCaptcha() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_DUE_LIST).performClick();
        final SM_DueListInput input = PortalSignIn.open(PortalSignIn.started(services));
        // The form is filled only once the captcha area has turned visible.
        PortalSignIn.settle(() -> input.findViewById(R.id.ll_CAFTCHA_IMAGE).getVisibility() == View.VISIBLE);

        // The captcha is computed from the session id that sign-in left in LoginInfo, so it can
        // only be read after signing in.
        submit(input, "01/01/2027", "31/12/2027", Portal.captcha(LoginInfo.sessionid));
        final SM_DueListResult result = PortalSignIn.open(PortalSignIn.started(input));
        Utility db = new Utility(RuntimeEnvironment.getApplication());
        // 19 premiums fall due in 2027, shown 10 to a page: both pages are stored, each row from its 10 spans
        assertEquals("19", db.getScalar("select count(*) from due_list"));
        // The latest fup_date sorts first, and its row is compared column by column.
        assertEquals("512345604|Kavita Menon|936|21|1000000|3900|20271228|28/02/2022|195", db.getScalar("select policy_no||'|'||name||'|'||"
                + "plan||'|'||term||'|'||sum_assured||'|'||premium||'|'||fup_date||'|'||doc||'|'||comm from due_list order by fup_date desc"));
        // The fetch records a single row in due_list_logins.
        assertEquals("1", db.getScalar("select count(*) from due_list_logins"));

        LinearLayout rows = (LinearLayout) result.findViewById(R.id.ll_DUE_LIST_MEMBERS);
        // Each due adds two children to the list, so 19 dues give 38.
        PortalSignIn.settle(() -> rows.getChildCount() == 2 * 19);
        // The label keeps two spaces before To.
        assertEquals("From 01/01/2027  To 31/12/2027", ((android.widget.TextView) result.findViewById(R.id.tv_DUE_LIST)).getText().toString());
    }

    @Test
    public void aWrongCaptchaIsToldAndARangeWithoutDuesIsNoDueList() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_DUE_LIST).performClick();
        final SM_DueListInput input = PortalSignIn.open(PortalSignIn.started(services));
        PortalSignIn.settle(() -> input.findViewById(R.id.ll_CAFTCHA_IMAGE).getVisibility() == View.VISIBLE);

        // WRONG never equals the computed captcha, so the screen shows the invalid_key toast and
        // stays open.
        submit(input, "01/01/2027", "31/12/2027", "WRONG");
        PortalSignIn.settle(() -> input.getString(R.string.invalid_key).equals(ShadowToast.getTextOfLatestToast()));
        // A correct captcha for the same session, with a range that has no dues, gets the
        // no-due-list message instead of a result screen.
        submit(input, "01/01/2000", "31/12/2000", Portal.captcha(LoginInfo.sessionid));
        PortalSignIn.settle(() -> PortalSignIn.message().equals(input.getString(R.string.no_due_list_or_please_enter_valid_input_sm)));
    }

    /**
     * Both dates are typed as DD/MM/YYYY before submit is tapped.
     */
    static void submit(SM_DueListInput input, String from, String to, String captcha) {
        ((EditText) input.findViewById(R.id.et_START_DATE)).setText(from);
        ((EditText) input.findViewById(R.id.et_END_DATE)).setText(to);
        ((EditText) input.findViewById(R.id.et_captcha)).setText(captcha);
        input.findViewById(R.id.bt_SUBMIT).performClick();
    }
}
