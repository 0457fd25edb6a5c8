/*
 * Tests the employer plan flow across three screens. EmployerPlanPresentation adds plans from a
 * form into store_current_quote, EmployerCurrentQuote shows and edits those rows, and
 * EmployerViewSummary prices them, writes a PDF and builds a mail intent with it attached. open()
 * removes earlier plans and stores button id 40 before setting up the form, the state the menu's
 * Employer button leaves behind. Each helper sets a field and then idles the main looper, so the
 * form's listeners run in the same order a user's input would trigger them. Wallpapers are copied
 * before every test.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.SpecialPlanFixtures.await;
import static com.fenlelia.superplans.SpecialPlanFixtures.pdfText;
import static com.fenlelia.superplans.SpecialPlanFixtures.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EmployerPlanPresentationTest {

    @Before
    public void setUp() throws Exception {
        SpecialPlanFixtures.copyWallpapers();
    }

    /** What the menu's Employer button does once its licence check has passed. */
    private static EmployerPlanPresentation open() {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        // Earlier plans are removed first, so row counts in each test see only its own plans.
        new PlanProjection(menu).diag_deleteallplans();
        menu.insert_into_button_identification(40);
        return Robolectric.setupActivity(EmployerPlanPresentation.class);
    }

    /**
     * Selects each adapter item equal to the text, so the last match wins, and leaves the
     * selection unchanged when nothing matches; idling then runs the selection listener.
     */
    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).equals(item))
                spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(EmployerPlanPresentation screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form as a user does (a term change clears the budget) and adds the plan. */
    private static void addPlan(EmployerPlanPresentation screen, String company, String name, String term, String budget) {
        type(screen, R.id.et_COMPANY_NAME, company);
        type(screen, R.id.et_NAME, name);
        type(screen, R.id.et_AGE, "30");
        // The term is set before the budget because changing the term clears the budget; in the
        // other order the budget would be empty when the plan is added.
        pick((Spinner) screen.findViewById(R.id.sp_TERM), term);
        type(screen, R.id.et_SUM_ASSURED, budget);
        screen.findViewById(R.id.bt_ADD_PLAN).performClick();
    }

    /**
     * Depth-first search for the first Button with exactly this text, testing the view itself
     * before its children; returns null when nothing matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text))
            return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void employerPlanIsQuotedSummedAndMailedAsPdf() throws Exception {
        EmployerPlanPresentation screen = open();
        addPlan(screen, "Acme Ltd", "Ravi", "20", "50000");
        // A yearly budget of 50000 buys the 5000-multiple sum assured whose premium fits it
        assertEquals("1180000", scalar("select sum_assured from store_current_quote"));

        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        // The current quote is built from the intent the form started, so it receives the same
        // extras, such as the company name checked next.
        final EmployerCurrentQuote quote = Robolectric
                .buildActivity(EmployerCurrentQuote.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Acme Ltd", ((EditText) quote.findViewById(R.id.et_COMANY_NAME)).getText().toString());
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        final Intent[] next = new Intent[1];
        // The summary starts only after pricing finishes, so await polls; the one-element array
        // lets the lambda store the intent, which a local variable could not.
        await(() -> (next[0] = shadowOf(quote).getNextStartedActivity()) != null);
        EmployerViewSummary summary = Robolectric.buildActivity(EmployerViewSummary.class, next[0]).setup().get();
        // 49944 is the yearly premium for the chosen sum assured and stays within the 50000
        // budget.
        assertEquals("49944", ((TextView) summary.findViewById(R.id.tv_YEARLY_DATA)).getText().toString());
        assertEquals("20 / 20", ((TextView) summary.findViewById(R.id.tv_TERM_PPT_DATA)).getText().toString());

        // Email, as its button runs it behind the licence check: the PDF, then the mail with it attached
        summary.flag_for_email_button = true;
        summary.generate_pdf_presentation();
        summary.sendemailaction();
        // The PDF is named after the company and saved in the superplans folder on external
        // storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "superplans/Acme Ltd.pdf");
        String text = pdfText(pdf);
        assertTrue(text, text.contains("Ravi(30) 49944 25234 12749 4250 0 Yly"));
        // Tax saved at the 5% slab the form offers first
        assertTrue(text, text.contains("30 1180000 2360000 49944 2497 "));
        // The mail intent is wrapped as EXTRA_INTENT in the started chooser, so it is unpacked
        // before the attachment is checked.
        Intent mail = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The attachment is a FileProvider URI under the app's provider authority.
        assertEquals(FileProvider.getUriForFile(summary, "com.fenlelia.superplans.provider", pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Insurance Proposal", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void menuEntryShowsThePaidMessageWithoutLicence() {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_EMPLOYER_PLAN).performClick();
        assertEquals(menu.getString(R.string.paid_version_message), Host.latestAlert());
        // When the licence check fails, no activity is started.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void everyOfferedPlanHasModesAndTerms() {
        EmployerPlanPresentation screen = open();
        Spinner plans = screen.findViewById(R.id.sp_PLAN_NAME);
        // Six plans are offered, and each must give at least one mode and one term once an age of
        // 30 is entered.
        assertEquals(6, plans.getAdapter().getCount());
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            pick(plans, (String) plans.getAdapter().getItem(i));
            type(screen, R.id.et_AGE, "30");
            assertTrue(plans.getSelectedItem() + " modes", ((Spinner) screen.findViewById(R.id.sp_MODE)).getCount() > 0);
            assertTrue(plans.getSelectedItem() + " terms", ((Spinner) screen.findViewById(R.id.sp_TERM)).getCount() > 0);
        }
    }

    @Test
    public void ageOutsideThePlanAndMissingCompanyAreRefused() {
        EmployerPlanPresentation screen = open();
        // 55 is above the allowed range, so the alert is shown and the age field is also cleared.
        type(screen, R.id.et_AGE, "55");
        assertEquals("Enter age from 18 to 50 for the selected plan", Host.latestAlert());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_AGE)).getText().toString());

        // An empty company name stops the add before any row is written.
        addPlan(screen, "", "Ravi", "20", "50000");
        assertEquals(screen.getString(R.string.fill_information), ShadowToast.getTextOfLatestToast());
        assertEquals("0", scalar("select count(*) from store_current_quote"));
    }

    @Test
    public void currentQuoteUpdatesAndDeletesItsRows() {
        EmployerPlanPresentation screen = open();
        addPlan(screen, "Acme Ltd", "Ravi", "20", "50000");
        addPlan(screen, "Acme Ltd", "Sita", "15", "40000");
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        EmployerCurrentQuote quote = Robolectric
                .buildActivity(EmployerCurrentQuote.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewGroup cards = quote.findViewById(R.id.ll_CURRENT_QUOTE);
        // The first card is child 0 and the second is child 2, with another child between cards.
        ViewGroup ravi = (ViewGroup) cards.getChildAt(0);
        // the card's sum assured row: label, then the field
        ((EditText) ((ViewGroup) ravi.getChildAt(6)).getChildAt(1)).setText("1000000");
        // The first plan is saved with the new sum assured, and the second card's delete removes
        // the other plan, leaving one row with term 20 and sum 1000000.
        button(ravi, quote.getString(R.string.update)).performClick();
        button(cards.getChildAt(2), quote.getString(R.string.delete)).performClick();
        assertEquals("Ravi 20 1000000", scalar("select group_concat(name_la||' '||term||' '||sum_assured) from store_current_quote"));
    }
}
