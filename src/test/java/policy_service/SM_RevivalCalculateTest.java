/*
 * Walks through the revival quote flow. From the service list the lapsed policy's row is tapped,
 * and the result screen shows how many instalments are due and their total. The share button then
 * sends a text quote built from those figures.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlelia.superplans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM_RevivalCalculateTest {

    @Test
    public void aLapsedPolicyGetsItsRevivalQuoteWhichIsShared() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_REVIVAL_QUOTE).performClick();
        SM_RevivalCalculate list = PortalSignIn.open(PortalSignIn.started(services));
        PortalSignIn.row(list, R.id.ll_REVIVAL_LIST_MEMBERS, "Policy No   : 512345603\nName   : Arun Das\nPremium   : 7150\n"
                + "FUP Date   : 20/11/2024\nMode   : Half-Yearly").performClick();

        SM_RevivalCalculateResult result = PortalSignIn.open(PortalSignIn.started(list));
        // The instalment count is read from the screen rather than fixed, and the total is checked
        // against it; for example, 3 instalments of 7150 must show 21450.
        long instalments = Long.parseLong(SM_LoanCalculateTest.text(result, R.id.tv_No_of_Installment_Due_DATA));
        assertEquals(7150 * instalments, Long.parseLong(SM_LoanCalculateTest.text(result, R.id.tv_Total_Premium_Amount_DATA)));
        result.findViewById(R.id.bt_SHARE).performClick();
        String text = PortalSignIn.shared(result);
        assertTrue(text, text.startsWith("Revival Quote Details\n\nPolicy Number : 512345603\nPlan Number : 814\nRevival Date : 20/11/2029\n"
                + "Premium not paid since : 20/11/2024\nNo of Instalment Due : " + instalments + "\nInstalment Premium : 7150\n"));
        // No interest rate is given for this quote, so that line reads -NA-.
        assertTrue(text, text.contains("Rate of Interest : -NA-\n"));
    }
}
