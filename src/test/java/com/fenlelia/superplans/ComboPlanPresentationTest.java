/*
 * Robolectric tests of the combo plan screen, where plans with riders are added one by one to
 * store_current_quote. The helpers type into fields and pick dates, calling idle after each so
 * that work the screen queues in reaction runs before the next check. The tests cover the age
 * worked out from the birth date and which riders are enabled or checked for the life and proposer
 * ages. They also cover the per-plan PDF and picture of the info button, and the limits on
 * maturity instalments.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.Quotes.idle;
import static com.fenlelia.superplans.Quotes.number;
import static com.fenlelia.superplans.Quotes.scalar;
import static com.fenlelia.superplans.Quotes.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComboPlanPresentationTest {

    private static void type(ComboPlanPresentation combo, int id, String value) {
        ((EditText) combo.findViewById(id)).setText(value);
        idle();
    }

    /**
     * Opens the date dialog from the button, sets the date and confirms. Months are zero-based as
     * in DatePickerDialog, so month 3 is stored as 04.
     */
    private static void pickDate(ComboPlanPresentation combo, int button, int year, int month, int day) {
        combo.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static boolean checked(ComboPlanPresentation combo, int id) {
        return ((CheckBox) combo.findViewById(id)).isChecked();
    }

    private static boolean enabled(ComboPlanPresentation combo, int id) {
        return combo.findViewById(id).isEnabled();
    }

    @Test
    public void addsPlansByDateOfBirthAndByAgeWithTheirRidersThenOpensTheCurrentQuote() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bt_COMBO_PLANS).performClick();
        ComboPlanPresentation combo = Quotes.open(main, ComboPlanPresentation.class);

        pickDate(combo, R.id.et_QUOTATION_DATE, 2026, 3, 1);
        select(combo, R.id.sp_PLAN_NAME, "914-New Endowment Policy");
        type(combo, R.id.et_NAME, "Ravi");
        pickDate(combo, R.id.bt_DOB, 1996, 0, 1);
        // The age is counted from the picked birth date to the quotation date, which gives 30
        // here.
        assertEquals("30", Quotes.text(combo, R.id.et_AGE));
        select(combo, R.id.sp_TERM, "20");
        type(combo, R.id.et_SUM_ASSURED, "500000");
        // DAB comes checked by default at age 30.
        assertTrue(checked(combo, R.id.cb_DAB));
        // The click checks TRB, which is stored as trb 1.
        combo.findViewById(R.id.cb_TRB).performClick();
        combo.findViewById(R.id.bt_ADD_PLAN).performClick();
        // After the positive answer the test goes on adding a plan; after the negative one at 397
        // the screen is expected to start CurrentQuote.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        select(combo, R.id.sp_PLAN_NAME, "932-New Children Money Back Plan");
        type(combo, R.id.et_AGE, "10");
        // A proposer of 35 falls within 18 to 55, so PWB is checked.
        type(combo, R.id.et_PROPOSER_AGE, "35");
        assertTrue(checked(combo, R.id.cb_PWB));
        select(combo, R.id.sp_MODE, "HALF YEARLY");
        type(combo, R.id.et_SUM_ASSURED, "200000");
        combo.findViewById(R.id.bt_ADD_PLAN).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Quotes.open(combo, CurrentQuote.class);
        assertEquals(2, number("select count(*) from store_current_quote"));
        assertEquals("YES|1|1f|01/04/2026", scalar("select dab||'|'||trb||'|'||dab_rate||'|'||quotation_date "
                + "from store_current_quote where plan_no=914"));
        // The term 15 is never typed; the screen fills it in for this plan and age.
        assertEquals("10|35|HALF YEARLY|15|1", scalar("select age_la||'|'||age_proposer||'|'||mode||'|'||term||'|'||pwb "
                + "from store_current_quote where plan_no=932"));
    }

    @Test
    public void ridersAreOfferedByAge() {
        // The screen is created directly here, not through the main menu, with bt_id written
        // before it starts.
        Quotes.sql("update button_identification set bt_id=2");
        ComboPlanPresentation combo = Robolectric.setupActivity(ComboPlanPresentation.class);
        select(combo, R.id.sp_PLAN_NAME, "914-New Endowment Policy");
        type(combo, R.id.et_AGE, "12");
        // accident and term riders only from 18
        assertFalse(enabled(combo, R.id.cb_DAB) || enabled(combo, R.id.cb_TRB) || enabled(combo, R.id.cb_CIR));
        type(combo, R.id.et_AGE, "40");
        // At age 40, DAB is checked and TRB and CIR are offered unchecked; PWB stays off for plan
        // 914.
        assertTrue(checked(combo, R.id.cb_DAB) && enabled(combo, R.id.cb_TRB) && enabled(combo, R.id.cb_CIR));
        assertFalse(checked(combo, R.id.cb_TRB) || checked(combo, R.id.cb_CIR) || enabled(combo, R.id.cb_PWB));

        // the premium waiver goes with a proposer of 18 to 55
        select(combo, R.id.sp_PLAN_NAME, "932-New Children Money Back Plan");
        type(combo, R.id.et_AGE, "10");
        assertFalse(enabled(combo, R.id.cb_PWB));
        type(combo, R.id.et_PROPOSER_AGE, "56");
        // 56 is above the proposer limit.
        assertFalse(enabled(combo, R.id.cb_PWB));
        type(combo, R.id.et_PROPOSER_AGE, "55");
        assertTrue(checked(combo, R.id.cb_PWB));
        // no age extra on 932
        assertFalse(enabled(combo, R.id.cb_AGE_EXTRA));
    }

    @Test
    public void theInfoButtonWritesEachPlansDetailsPdfAndShowsThePlanPicture() throws Exception {
        Quotes.coverImages();
        Quotes.sql("update button_identification set bt_id=2");
        ComboPlanPresentation combo = Robolectric.setupActivity(ComboPlanPresentation.class);
        Spinner plans = (Spinner) combo.findViewById(R.id.sp_PLAN_NAME);
        // Each plan in the spinner is checked. Its first three characters give the table number,
        // and substring(4) skips them and the hyphen.
        for (int i = 0; i < plans.getCount(); i++) {
            String plan = plans.getItemAtPosition(i).toString();
            select(combo, R.id.sp_PLAN_NAME, plan);
            combo.findViewById(R.id.bt_INFO_PLAN_DETAILS).performClick();
            String pdf = Quotes.pdfText("superplans/" + plan.substring(0, 3) + "-plan_details.pdf");
            assertTrue(pdf, pdf.contains("Table No. " + plan.substring(0, 3)) && pdf.contains(plan.substring(4) + " is plan")
                    && pdf.contains("Minimum sum assured"));
        }
        assertTrue(Quotes.pdfText("superplans/936-plan_details.pdf").contains("Entry age 8 to 59 years"));
        // The info clicks also start a view of a plan picture; the one read here is 948.jpg.
        Intent view = shadowOf(combo).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("sptemplates/948.jpg"));
    }

    @Test
    public void theMaturityIsSettledInOneToTenYearlyInstalmentsExceptOnTheSinglePayoutPlans() {
        Quotes.sql("update button_identification set bt_id=2");
        ComboPlanPresentation combo = Robolectric.setupActivity(ComboPlanPresentation.class);
        select(combo, R.id.sp_PLAN_NAME, "914-New Endowment Policy");
        type(combo, R.id.et_NAME, "Ravi");
        type(combo, R.id.et_AGE, "30");
        select(combo, R.id.sp_TERM, "20");
        type(combo, R.id.et_SUM_ASSURED, "500000");
        // what a licensed user types: more than 10 becomes 10, and instalments earn 4% interest
        type(combo, R.id.et_NO_OF_INSTALLMENTS, "12");
        // Typing 12 raises this alert at once, before Add is pressed.
        assertEquals("No of Yearly Installments can not be greater than 10", Host.latestAlert());
        combo.findViewById(R.id.bt_ADD_PLAN).performClick();
        // The count is stored capped at 10, with 4 as the interest rate.
        assertEquals("10|4", scalar("select no_of_yearly_installment||'|'||rate_of_interest from store_current_quote"));

        select(combo, R.id.sp_PLAN_NAME, "822-Anmol Jeevan II");
        // For plan 822 the fields are fixed at one instalment and no interest, and the count can't
        // be edited.
        assertEquals("1|0", Quotes.text(combo, R.id.et_NO_OF_INSTALLMENTS) + "|" + Quotes.text(combo, R.id.et_RATE_OF_INTEREST));
        assertFalse(enabled(combo, R.id.et_NO_OF_INSTALLMENTS));
    }
}
