/*
 * Signs in, opens the loan list from the service list, taps a policy's row and checks the fields
 * and loan amount SM_LoanCalculateResult shows and shares. text reads a TextView's text by id.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenlelia.superplans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM_LoanCalculateTest {

    @Test
    public void aPolicyOfTheLoanListGetsItsLoanCalculatedAndShared() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_LOAN_CALCULATOR).performClick();
        SM_LoanCalculate list = PortalSignIn.open(PortalSignIn.started(services));
        // The row is matched on the first TextView's three lines, so a different name or premium
        // would not match.
        PortalSignIn.row(list, R.id.ll_LOAN_LIST_MEMBERS, "Policy No   : 512345606\nName   : Farida Shaikh\nPremium Amount   : 13200").performClick();

        SM_LoanCalculateResult result = PortalSignIn.open(PortalSignIn.started(list));
        assertEquals("512345606", text(result, R.id.tv_Policy_Number_DATA));
        assertEquals("31/01/2012", text(result, R.id.tv_doc_DATA));
        assertEquals("814", text(result, R.id.tv_plan_DATA));
        assertEquals("21", text(result, R.id.tv_term_DATA));
        // the loan is 90% of the surrender value
        assertEquals(Math.round(Long.parseLong(text(result, R.id.tv_surrender_value_DATA)) * 0.9), Long.parseLong(text(result, R.id.tv_loan_amount_DATA)));
        result.findViewById(R.id.bt_SHARE).performClick();
        // The shared text ends with the loan amount exactly as the screen shows it.
        assertEquals("Loan Eligible on Policy Number :512345606 is Rs." + text(result, R.id.tv_loan_amount_DATA), PortalSignIn.shared(result));
    }

    /**
     * The id must name a TextView, or the cast throws ClassCastException.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
