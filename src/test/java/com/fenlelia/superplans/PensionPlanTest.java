package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PensionPlanTest {

    static void dump(View v, String indent) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void explore() throws Exception {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_PENSION_PLAN).performClick();
        System.out.println("next " + shadowOf(menu).getNextStartedActivity());
        PensionPlan screen = Robolectric.setupActivity(PensionPlan.class);
        System.out.println("modes " + ((Spinner) screen.findViewById(R.id.sp_MODE)).getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.et_NAME)).setText("Mohan");
        ((EditText) screen.findViewById(R.id.et_AGE)).setText("35");
        ((EditText) screen.findViewById(R.id.et_PENSION_START_AGE)).setText("55");
        ((EditText) screen.findViewById(R.id.et_PENSION_END_AGE)).setText("60");
        ((EditText) screen.findViewById(R.id.et_DESIRED_PENSION)).setText("300000");
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        Intent summary = null;
        for (int i = 0; i < 600 && summary == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            summary = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("summary " + summary + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Utility u = new Utility(screen);
        System.out.println("scq " + u.getScalar("select group_concat(term||':'||sum_assured) from store_current_quote") + " pd " + u.getScalar("select group_concat(yly_premium) from projection_details"));
        CpViewSummary view = Robolectric.buildActivity(CpViewSummary.class, summary).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump(view.getWindow().getDecorView(), "");
        File dir = new File(Environment.getExternalStorageDirectory(), "sptemplates");
        dir.mkdirs();
        Files.copy(screen.getAssets().open("wallpapers/happy.png"), new File(dir, "happy.png").toPath());
        Files.copy(screen.getAssets().open("plan_details.png"), new File(dir, "plan_details.png").toPath());
        view.generate_pdf_presentation();
        File pdf = new File(Environment.getExternalStorageDirectory(), "superplans/Mohan.pdf");
        System.out.println("pdf " + pdf.exists() + " " + pdf.length() + " next " + shadowOf(view).getNextStartedActivity());
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        com.lowagie.text.pdf.parser.PdfTextExtractor ex = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader);
        for (int p = 1; p <= reader.getNumberOfPages(); p++) System.out.println("PAGE " + p + ": " + ex.getTextFromPage(p).replace('\n', '|'));
    }
}
