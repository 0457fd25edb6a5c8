/*
 * Tests the Jeevan Arogya health quote from member entry to the emailed PDF. Members are added on
 * HealthPlanPresentation and kept in ja_input. Its summary button opens HealthPlanCurrentQuote,
 * whose per-member Delete buttons edit that table and whose own summary button fills ja_result and
 * opens HealthPlanViewSummary. Each screen is built from the intent its predecessor started, so
 * the extras pass along as in the app. The helpers find controls by their position in the drawn
 * layouts, so a layout change means changing delete or the totals lookups.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.EmployerPlanPresentationTest.pick;
import static com.fenlelia.superplans.SpecialPlanFixtures.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthPlanPresentationTest {

    /** The menu's Jeevan Arogya button (no licence check). */
    private static HealthPlanPresentation open() {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_JEEVAN_AROGYA).performClick();
        return Robolectric.buildActivity(HealthPlanPresentation.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static void add(HealthPlanPresentation screen, String type, String name, String age, String gender, String hcb) {
        pick((Spinner) screen.findViewById(R.id.sp_JA_TYPE), type);
        ((EditText) screen.findViewById(R.id.et_JA_NAME)).setText(name);
        ((EditText) screen.findViewById(R.id.et_AGE)).setText(age);
        pick((Spinner) screen.findViewById(R.id.sp_JA_GENDER), gender);
        pick((Spinner) screen.findViewById(R.id.sp_JA_HCB), hcb);
        screen.findViewById(R.id.bt_JA_ADD_MEMBER).performClick();
    }

    private static HealthPlanCurrentQuote currentQuote(HealthPlanPresentation screen) {
        screen.findViewById(R.id.bt_JA_VIEW_SUMMARY).performClick();
        return Robolectric.buildActivity(HealthPlanCurrentQuote.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The Delete button of the n-th member block (each block follows its divider). */
    private static Button delete(HealthPlanCurrentQuote quote, int member) {
        // Children alternate between divider and block, so member n's block is child 2n+1 (member
        // 2 is child 5). In that block, child 5 is the button row and its child 1 is Delete.
        ViewGroup block = (ViewGroup) ((ViewGroup) quote.findViewById(R.id.ll_CURRENT_QUOTE)).getChildAt(2 * member + 1);
        return (Button) ((ViewGroup) block.getChildAt(5)).getChildAt(1);
    }

    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(adapter.getItem(i));
        return items;
    }

    /** The text the merged PDF draws: its pages are imported as form XObjects, which PdfTextExtractor does not enter. */
    private static String drawnText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PDF object numbers start at 1, so index 0 of the cross-reference is skipped.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            // The stream bytes are decoded as ISO-8859-1 so that each byte becomes one char, which
            // keeps literal strings such as (Ravi) searchable with contains.
            if (object instanceof PRStream && PdfName.FORM.equals(((PRStream) object).get(PdfName.SUBTYPE)))
                text.append(new String(PdfReader.getStreamBytes((PRStream) object), "ISO-8859-1"));
        }
        return text.toString();
    }

    @Test
    public void familyIsPricedAndMergedWithTheBrochurePdf() throws Exception {
        HealthPlanPresentation screen = open();
        add(screen, "Principal Insured", "Ravi", "30", "Male", "1000");
        add(screen, "Spouse", "Sita", "28", "Female", "2000");
        add(screen, "Children", "Anu", "5", "Female", "1000");
        HealthPlanCurrentQuote quote = currentQuote(screen);
        // Member 2 is Anu, the third member added, so only Ravi and Sita reach the summary.
        delete(quote, 2).performClick();
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        HealthPlanViewSummary summary = Robolectric
                .buildActivity(HealthPlanViewSummary.class, shadowOf(quote).getNextStartedActivity()).setup().get();
        // Ravi 3313 + Sita 6266 yearly, 1673 + 3164 half-yearly, with riders and 18% tax
        ViewGroup blocks = summary.findViewById(R.id.ll_JA_VIEW_SUMMARY);
        ViewGroup totals = (ViewGroup) blocks.getChildAt(blocks.getChildCount() - 1);
        // In the last block, row 1 is the yearly total and row 2 the half-yearly one, each text
        // ending in a newline.
        assertEquals("9579\n", ((TextView) ((ViewGroup) totals.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("4837\n", ((TextView) ((ViewGroup) totals.getChildAt(2)).getChildAt(1)).getText().toString());
        // Each member's two cover amounts come out as 100 times the hcb picked: 1000 gives 100000
        // and 2000 gives 200000.
        assertEquals("Ravi 100000 100000,Sita 200000 200000",
                scalar("select group_concat(name||' '||dab_sa||' '||trb_sa) from ja_result"));

        // Email, as its button runs it behind the licence check
        SpecialPlanFixtures.copyWallpapers();
        File templates = new File(Environment.getExternalStorageDirectory(), "sptemplates");
        // The brochure is copied from the app's assets into sptemplates, where the page count
        // below is also read from.
        try (InputStream in = summary.getAssets().open("jeevan_arogya.pdf")) {
            Files.copy(in, new File(templates, "jeevan_arogya.pdf").toPath());
        }
        // The flag is set before generation, and the PDF must exist before sendemailaction
        // attaches it; calling the methods directly skips the licence check.
        summary.flag_for_email_button = true;
        summary.generate_pdf_presentation();
        summary.sendemailaction();
        File merged = new File(Environment.getExternalStorageDirectory(), "superplans/Ravi_904.pdf");
        // Only the merged, suffixed file is expected; no plain Ravi.pdf is left beside it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "superplans/Ravi.pdf").exists());
        String text = drawnText(merged);
        // Text in a PDF literal string sits in parentheses and any parentheses inside it are
        // escaped, hence the backslashes around Spouse.
        assertTrue(text.contains("(JEEVAN AROGYA)") && text.contains("(Ravi)") && text.contains("(Sita\\(Spouse\\))"));
        // The merged file has the brochure's pages plus two generated ones.
        assertEquals(new PdfReader(new File(templates, "jeevan_arogya.pdf").getPath()).getNumberOfPages() + 2,
                new PdfReader(merged.getPath()).getNumberOfPages());
        // The started intent carries the mail intent in EXTRA_INTENT, and that intent attaches the
        // merged PDF as a FileProvider URI under the app's authority.
        Intent mail = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(summary, "com.fenlelia.superplans.provider", merged), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void memberTypesAndAgesFollowThePrincipalInsured() {
        HealthPlanPresentation screen = open();
        Spinner type = screen.findViewById(R.id.sp_JA_TYPE);
        // With no members yet, the principal insured is the only type offered.
        assertEquals("[Principal Insured]", items(type).toString());
        // a one-digit adult age passes the field but not Add
        add(screen, "Principal Insured", "Ravi", "9", "Male", "1000");
        assertEquals(screen.getString(R.string.age_not_suitable), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_AGE)).setText("70");
        // Typing an out-of-range age raises an alert straight away, before Add is pressed.
        assertEquals("Enter age from 18 to 65 for the selected member", Host.latestAlert());

        add(screen, "Principal Insured", "Ravi", "30", "Male", "1000");
        // Once the principal insured is added, that type leaves the list and the other three
        // appear.
        assertEquals("[Spouse, Parents/Parents-in-law, Children]", items(type).toString());
        add(screen, "Spouse", "Sita", "28", "Female", "2000");
        // Spouse drops out after one is added, while parents and children stay available.
        assertEquals("[Parents/Parents-in-law, Children]", items(type).toString());
        pick(type, "Children");
        ((EditText) screen.findViewById(R.id.et_AGE)).setText("18");
        assertEquals("Enter age from 0 to 17 for the selected member", Host.latestAlert());
        // Only Ravi at 30 and Sita were stored; the refused age-9 entry added no row.
        assertEquals("2", scalar("select count(*) from ja_input"));
    }

    @Test
    public void ridersEndAtFiftyAndTheQuoteNeedsThePrincipalInsured() {
        HealthPlanPresentation screen = open();
        // At 55 Ravi is above the rider limit in the test's name, so his rider covers come out as
        // zero.
        add(screen, "Principal Insured", "Ravi", "55", "Male", "1000");
        add(screen, "Parents/Parents-in-law", "Gopal", "70", "Male", "1000");
        HealthPlanCurrentQuote quote = currentQuote(screen);
        // Clicking here fills ja_result. For Ravi: 3700 × 0.98 = 3626, then × 1.18 = 4278.68,
        // stored as 4279.
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        // no TRB, hence no DAB: base 3700 less the 2% yearly rebate, plus 18% tax
        assertEquals("Ravi 0 0 4279", scalar("select name||' '||trb_sa||' '||dab_sa||' '||yly_premium_st from ja_result"));

        // Deleting member 0, the principal insured, leaves only Gopal, and the summary is then
        // refused.
        delete(quote, 0).performClick();
        quote.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        assertEquals(quote.getString(R.string.principal_insured_not_in_current_quote), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterAnEarlierDeleteRemovesTheMemberShown() {
        HealthPlanPresentation screen = open();
        add(screen, "Principal Insured", "Ravi", "30", "Male", "1000");
        add(screen, "Spouse", "Sita", "28", "Female", "2000");
        add(screen, "Children", "Anu", "5", "Female", "1000");
        HealthPlanCurrentQuote quote = currentQuote(screen);
        // Member 1 is Sita.
        delete(quote, 1).performClick();
        // Back keeps the members; the list is drawn again without Sita
        quote.onBackPressed();
        // The screen is rebuilt from the intent Back started, so the next quote numbers the
        // remaining members afresh.
        HealthPlanPresentation again = Robolectric
                .buildActivity(HealthPlanPresentation.class, shadowOf(quote).getNextStartedActivity()).setup().get();
        // With Sita gone, member 1 is now Anu, and deleting her leaves only Ravi, so positions
        // follow the list as redrawn.
        delete(currentQuote(again), 1).performClick();
        assertEquals("Ravi", scalar("select group_concat(name) from ja_input"));

        // Clear Quote empties ja_input, after which the summary button refuses with a toast.
        again.findViewById(R.id.bt_JA_CLEAR_QUOTE).performClick();
        assertEquals("0", scalar("select count(*) from ja_input"));
        again.findViewById(R.id.bt_JA_VIEW_SUMMARY).performClick();
        assertEquals(again.getString(R.string.health_plan_no_plan_exits), ShadowToast.getTextOfLatestToast());
    }
}
