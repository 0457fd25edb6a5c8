/*
 * Drives the cash flow planning screens end to end on the local database built in setUp. Current
 * investments typed into ExistingFundArrangement are stored in telbeno_input and listed on
 * EFA_CurrentQuote, where they can be edited and deleted. New fund needs go from NFA_Main to
 * NFA_CurrentQuote, and either quote screen writes a CFP PDF to external storage and then starts a
 * viewer. The helpers type fields, answer the latest dialog, follow a started activity after
 * checking its class, wait for rows built on a delay and find a control by its label.
 */
package telbeno;

import static com.fenlelia.superplans.SpecialPlanFixtures.await;
import static com.fenlelia.superplans.SpecialPlanFixtures.pdfText;
import static com.fenlelia.superplans.SpecialPlanFixtures.scalar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.SpecialPlanFixtures;
import com.fenlelia.superplans.SpecialPlanPresentation;
import com.fenlelia.superplans.TestAdapter;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExistingFundArrangementTest {

    @Before
    public void setUp() throws Exception {
        // the app's start (MainActivity) has built the database before any menu is reached
        new TestAdapter(RuntimeEnvironment.getApplication()).createDatabase();
        SpecialPlanFixtures.copyWallpapers();
    }

    /**
     * Fills each id with the value at the same index, so values needs at least as many entries as
     * ids or the loop throws.
     */
    private static void type(Activity screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++)
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
    }

    /** Adds one current investment: name, year, risk cover, acc. risk cover, premium, maturity amount, maturity year, premium year. */
    private static void invest(ExistingFundArrangement form, String... values) {
        type(form, new int[] { R.id.et_NAME, R.id.et_YEAR, R.id.et_RISKCOVER, R.id.et_ACC_RISKCOVER, R.id.et_PREMIUM,
                R.id.et_MATURITY_AMOUNT, R.id.et_MATURITY_YEAR, R.id.et_PREMIUM_YEAR }, values);
        // The add button then shows a dialog, so callers answer it next.
        form.findViewById(R.id.bt_ADD_MEMBER).performClick();
        // Idling runs whatever the click queued on the main looper before the caller reads a toast
        // or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer button of the dialog shown last (alert_button1 YES / Cancel, alert_button2 NO / Continue). */
    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Fails unless the last started activity is the target, then builds the target from that
     * intent and takes it through setup so its views exist.
     */
    private static <T extends Activity> T open(Activity from, Class<T> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(target, next).setup().get();
    }

    /** The current-quote screens build their rows 100 ms after opening. */
    private static ViewGroup rows(Activity quote) throws Exception {
        ViewGroup rows = quote.findViewById(R.id.ll_CURRENT_QUOTE);
        await(() -> {
            // Each poll advances the main looper's clock by 200 ms, past the 100 ms delay, until
            // the first row has been added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows.getChildCount() > 0;
        });
        return rows;
    }

    /** The view next to the label (an edited field) or showing the text (a button) inside a row. */
    private static View in(View view, String label) {
        // This is a depth-first search in which the first TextView whose text equals the label
        // wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().equals(label))
                    return i + 1 < group.getChildCount() && group.getChildAt(i + 1) instanceof EditText ? group.getChildAt(i + 1) : child;
                View found = in(child, label);
                if (found != null)
                    return found;
            }
        }
        // Returns null when nothing under the view carries the label, and the caller's cast or
        // click would then throw.
        return null;
    }

    /** Picks the cover in the dialog, then waits for the PDF viewer the worker thread opens. */
    private static String pdf(Activity quote, int button, String file) throws Exception {
        quote.findViewById(button).performClick();
        answer(R.id.alert_button2);
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] view = new Intent[1];
        // The viewer is started some time after the dialog is answered, so the next started
        // activity is polled until one appears.
        await(() -> (view[0] = shadowOf(quote).getNextStartedActivity()) != null);
        assertEquals("application/pdf", view[0].getType());
        return pdfText(new File(Environment.getExternalStorageDirectory(), "superplans/" + file));
    }

    @Test
    public void currentInvestmentsAreEditedDeletedAndPrinted() throws Exception {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_TELBENO).performClick();
        answer(R.id.alert_button2); // Proceed to Projection
        ExistingFundArrangement form = open(menu, ExistingFundArrangement.class);
        invest(form, "Ravi", "2026", "500000", "1000000", "20000", "600000", "2030", "2029");
        answer(R.id.alert_button1); // YES, another one
        invest(form, "Sita", "2026", "300000", "300000", "15000", "400000", "2028", "2028");
        answer(R.id.alert_button2); // NO, on to the current quote
        EFA_CurrentQuote quote = open(form, EFA_CurrentQuote.class);

        ViewGroup rows = rows(quote);
        ((EditText) in(rows.getChildAt(0), "Maturity Amount")).setText("650000");
        in(rows.getChildAt(0), quote.getString(R.string.update)).performClick();
        // The child at index 2 holds Sita's entry, as only Ravi remains after this delete.
        in(rows.getChildAt(2), quote.getString(R.string.delete)).performClick();
        assertEquals("Ravi 650000 LIC Policy", scalar("select group_concat(name||' '||maturity_amount||' '||reference) from telbeno_input"));

        // Worked from Ravi's entry: a premium of 20000 is paid each year from 2026 through the
        // premium year 2029, which is four payments totalling 80000. The edited maturity of 650000
        // falls in 2030, when the premium column is 0.
        String text = pdf(quote, R.id.bt_VIEW_NOW, "CFP_0.pdf");
        // funding requirement, then the cash flow year by year: premium until 2029, maturity in 2030
        assertTrue(text, text.contains("2030 650000 LIC Policy"));
        assertTrue(text, text.contains("2029 500000 1000000 20000 0"));
        assertTrue(text, text.contains("2030 500000 1000000 0 650000"));
        assertTrue(text, text.contains("Total - - 80000 650000"));
    }

    @Test
    public void cfpPdfJoinsCurrentInvestmentsAndTheNewPlan() throws Exception {
        ExistingFundArrangement form = Robolectric.setupActivity(ExistingFundArrangement.class);
        invest(form, "Ravi", "2026", "500000", "1000000", "20000", "600000", "2030", "2029");
        answer(R.id.alert_button2);
        EFA_CurrentQuote quote = open(form, EFA_CurrentQuote.class);
        // Next leads from the current investments to the new fund needs.
        quote.findViewById(R.id.bt_NEXT).performClick();
        NFA_Main needs = open(quote, NFA_Main.class);
        type(needs, new int[] { R.id.et_NAME, R.id.et_AGE, R.id.et_PROPOSER_NAME, R.id.et_PROPOSER_AGE, R.id.et_YEAR,
                R.id.et_FUND_NEEDED, R.id.et_FUND_YEAR, R.id.et_PPT, R.id.et_BONUS, R.id.et_FAB, R.id.et_PURPOSE },
                "Kavya", "30", "Ravi", "35", "2026", "500000", "2046", "20", "40", "0", "Higher studies");
        needs.findViewById(R.id.bt_ADD_MEMBER).performClick();
        answer(R.id.alert_button2);
        NFA_CurrentQuote plans = open(needs, NFA_CurrentQuote.class);
        rows(plans);

        String text = pdf(plans, R.id.bt_PDF, "CFP_Kavya.pdf");
        // the fund needed in 2046 (500000, bonus 40 for 20 years: 100000 grows to 180000) is met by 275000 assured
        assertTrue(text, text.contains("Kavya / 30 20 / 20 275000"));
        assertTrue(text, text.contains("Kavya / 30 914 First year 11781"));
        // the current investment stays in the funding table and in the cash flow, summed with the new plan
        assertTrue(text, text.contains("2030 600000 LIC Policy"));
        // The 2026 row sums both plans: 500000 + 275000 risk cover, 1000000 + 275000 acc. risk
        // cover, and a 20000 + 11781 premium.
        assertTrue(text, text.contains("2026 775000 1275000 31781 0"));
        // In 2046 only the new plan pays out, 495000, with no cover or premium left.
        assertTrue(text, text.contains("2046 0 0 0 495000"));
    }

    @Test
    public void investmentFormRefusesWrongYearsAndEmptyViews() {
        ExistingFundArrangement form = Robolectric.setupActivity(ExistingFundArrangement.class);
        // With nothing entered, viewing the quote shows a message dialog instead of opening the
        // quote screen.
        form.findViewById(R.id.bt_VIEW).performClick();
        assertEquals("There is no data in current quote",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg_body)).getText().toString());
        // This is refused because premium year 2025 comes before the start year 2026.
        invest(form, "Ravi", "2026", "500000", "1000000", "20000", "600000", "2030", "2025");
        assertEquals("Premium Year should be greater than or equal to Year", ShadowToast.getTextOfLatestToast());
        // This is refused because maturity year 2028 comes before premium year 2029.
        invest(form, "Ravi", "2026", "500000", "1000000", "20000", "600000", "2028", "2029");
        assertEquals("Maturity Year should be greater than or equal to Premium Year ", ShadowToast.getTextOfLatestToast());
        // This is refused because a three-digit year has the wrong length.
        invest(form, "Ravi", "2026", "500000", "1000000", "20000", "600000", "230", "2029");
        assertEquals("All Years should be 4 digit number", ShadowToast.getTextOfLatestToast());
        // None of the refused entries was stored.
        assertEquals("0", scalar("select count(*) from telbeno_input"));

        // Skip drops what was entered and goes on to the new needs
        invest(form, "Ravi", "2026", "500000", "1000000", "20000", "600000", "2030", "2029");
        // YES keeps the form open for another entry, and Skip is pressed from there.
        answer(R.id.alert_button1);
        form.findViewById(R.id.bt_SKIPDATA).performClick();
        assertEquals(NFA_Main.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Skip removed the entry that the last add had stored.
        assertEquals("0", scalar("select count(*) from telbeno_input"));
    }
}
