package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the quotation tests share: stored quotes as the screens store them, and waiting on their worker threads. */
class Quotes {

    /**
     * Gives the "plan-name" text of a stored quote. A plan missing here is stored with "null"
     * after the dash.
     */
    static final Map<Integer, String> NAMES = new HashMap<Integer, String>();
    static {
        NAMES.put(914, "New Endowment Policy");
        NAMES.put(915, "New Jeevan Anand");
        NAMES.put(932, "New Children Money Back Plan");
        NAMES.put(827, "Plan");
        NAMES.put(814, "Plan");
        NAMES.put(815, "Plan");
        NAMES.put(817, "Plan");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** One store_current_quote row in the 30-column layout ComboPlanPresentation inserts. */
    static void storeQuote(int id, int plan, String name, int age, String mode, int term, int ppt, int sa, int bonus,
            int fab, String dab, int installments, int interest) {
        // Each helper opens and closes its own adapter, so no connection outlives a call.
        TestAdapter adapter = new TestAdapter(app()).createDatabase().open();
        // The insert is positional: the 30 values must keep the table's column order, with id as
        // the 23rd.
        adapter.datainsert("insert into STORE_CURRENT_QUOTE values('2026','1f','" + plan + "','01/04/2026','" + name
                + "','" + age + "','Male','" + name + "','" + age + "','" + plan + "-" + NAMES.get(plan) + "','" + mode + "','" + term
                + "','" + ppt + "','" + sa + "','" + bonus + "','0','" + fab + "','30','" + dab + "','0','0','0','" + id
                + "','" + installments + "','" + interest + "','1','1','0','nil',0)");
        adapter.close();
    }

    /** The cover and plan-detail pictures MainActivity copies to external storage when it starts. */
    static void coverImages() throws Exception {
        SpecialPlanFixtures.copyWallpapers();
        SpecialPlanFixtures.copyToSptemplates("plan_details.png", "plan_details.png");
    }

    /** The text of every page of a PDF the app wrote under external storage. */
    static String pdfText(String path) throws Exception {
        return SpecialPlanFixtures.pdfText(new File(Environment.getExternalStorageDirectory(), path));
    }

    /** How many pictures of the given size a PDF holds (the plan pages are the 210 x 297 assets in plan_images). */
    static int pdfImages(String path, int width, int height) throws IOException {
        PdfReader reader = new PdfReader(new File(Environment.getExternalStorageDirectory(), path).getPath());
        int images = 0;
        // Object 0 of a PDF cross-reference is always free, so the scan starts at 1; free entries
        // come back null.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            // Width and height are compared as text, e.g. PdfNumber(210) gives "210". An absent
            // entry reads "null" and never matches.
            if (object != null && object.isStream() && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))
                    && new PdfNumber(width).toString().equals(String.valueOf(((PRStream) object).get(PdfName.WIDTH)))
                    && new PdfNumber(height).toString().equals(String.valueOf(((PRStream) object).get(PdfName.HEIGHT))))
                images++;
        }
        reader.close();
        return images;
    }

    /** A quote of one plan 914 for Ravi, 30, priced as CurrentQuote's View Summary prices it. */
    static void computedQuote() {
        // Plan 914, yearly, term and premium-paying term 20, sum assured 500000, bonus 43, FAB 50,
        // DAB YES, one instalment, no interest.
        storeQuote(1, 914, "Ravi", 30, "YEARLY", 20, 20, 500000, 43, 50, "YES", 1, 0);
        new PlanProjection(app()).call_planprojection_calculation();
    }

    static void sql(String statement) {
        TestAdapter adapter = new TestAdapter(app()).createDatabase().open();
        adapter.datainsert(statement);
        adapter.close();
    }

    static String scalar(String sql) {
        return new Utility(app()).getScalar(sql);
    }

    static int number(String sql) {
        // The scalar may read like "1234.56". It is parsed as a float and truncated to 1234.
        // Beyond 16,777,216 a float no longer holds every integer.
        return (int) Float.parseFloat(scalar(sql));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row (button and delete button) of a dynamic list whose button reads the given text. */
    static ViewGroup row(Activity activity, int list, String label) {
        ViewGroup rows = (ViewGroup) activity.findViewById(list);
        // Children that are not groups are skipped. The label is read from a row's first child.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i) instanceof ViewGroup
                    && ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString().equals(label))
                return (ViewGroup) rows.getChildAt(i);
        throw new AssertionError("no " + label);
    }

    /** The view under root that shows the given text. */
    static View find(View root, String label) {
        // Depth-first search; the first match in child order wins, and null means none.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(label))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Shares a summary behind the licence check: WhatsApp hands on the picture of its data, written to
     * external storage, through the FileProvider; the text Share hands on is returned.
     */
    static String sharedSummary(Activity summary) {
        find(summary.getWindow().getDecorView(), "WhatsApp").performClick();
        // The started intent is a chooser, and the intent it wraps carries the picture.
        Intent image = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.fenlelia.superplans.provider/external_files/ViewSummary.png"),
                image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ViewSummary.png").length() > 0);
        // The start recorded after the WhatsApp one is the Share button's.
        summary.findViewById(R.id.bt_SHARE).performClick();
        return shadowOf(summary).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Activity activity, int spinner, String item) {
        Spinner view = (Spinner) activity.findViewById(spinner);
        // There is no break: when several items match, the last is selected. When none match, the
        // selection stays.
        for (int i = 0; i < view.getCount(); i++)
            if (view.getItemAtPosition(i).toString().equals(item))
                view.setSelection(i);
        idle();
    }

    /**
     * The next start of the given activity (null: of another app, such as a viewer), waiting up to 20 s
     * for a worker thread to make it; starts of other screens before it (MainActivity's licence
     * agreement...) are passed over.
     */
    static Intent started(Activity from, Class<? extends Activity> target) throws InterruptedException {
        // 400 rounds of 50 ms make the 20 s. Each round runs the main looper, then drains every
        // recorded start. Starts that do not match are dropped for good.
        for (int i = 0; i < 400; i++) {
            idle();
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null)
                if (target == null ? next.getComponent() == null
                        : next.getComponent() != null && next.getComponent().getClassName().equals(target.getName()))
                    return next;
            Thread.sleep(50);
        }
        throw new AssertionError(target + " not started from " + from.getClass().getSimpleName());
    }

    /** Starts the given activity from the intent another one started it with. */
    static <T extends Activity> T open(Activity from, Class<T> target) throws InterruptedException {
        T activity = Robolectric.buildActivity(target, started(from, target)).setup().get();
        // Work posted during setup runs before the test reads the views.
        idle();
        return activity;
    }
}
