package com.fenlelia.superplans;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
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
public class VpbyPlanTest {

    static void dump(View v, String indent) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_VARISHTHA_PENSION_BIMA_YOJANA).performClick();
        VpbyPlan screen = Robolectric.buildActivity(VpbyPlan.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_VPBY_NAME)).setText("Lakshmi");
        ((EditText) screen.findViewById(R.id.et_AGE_VPBY)).setText("62");
        ((EditText) screen.findViewById(R.id.et_VPBY_SUM_ASSURED)).setText("500000");
        screen.findViewById(R.id.bt_vpby_VIEW_SUMMARY).performClick();
        Intent summary = null;
        for (int i = 0; i < 600 && summary == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            summary = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("summary " + summary);
        VpbyViewSummary view = Robolectric.buildActivity(VpbyViewSummary.class, summary).setup().get();
        dump(view.getWindow().getDecorView(), "");
        File dir = new File(Environment.getExternalStorageDirectory(), "sptemplates");
        dir.mkdirs();
        Files.copy(screen.getAssets().open("wallpapers/happy.png"), new File(dir, "happy.png").toPath());
        view.generate_pdf_presentation();
        File pdf = new File(Environment.getExternalStorageDirectory(), "superplans/Lakshmi.pdf");
        System.out.println("pdf " + pdf.exists() + " " + pdf.length() + " next " + shadowOf(view).getNextStartedActivity());
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        com.lowagie.text.pdf.parser.PdfTextExtractor ex = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader);
        for (int p = 1; p <= reader.getNumberOfPages(); p++) System.out.println("PAGE " + p + ": " + ex.getTextFromPage(p).replace('\n', '|'));
    }

    @Test
    public void cancer() throws Exception {
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_cancer_care_plan).performClick();
        CancerCarePlan screen = Robolectric.buildActivity(CancerCarePlan.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_NAME)).setText("Gopal");
        ((EditText) screen.findViewById(R.id.et_AGE)).setText("40");
        ((RadioButton) screen.findViewById(R.id.rb_GENDER_MALE)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_SUM_ASSURED)).setText("2345678");
        Spinner term = screen.findViewById(R.id.sp_TERM);
        System.out.println("terms " + term.getAdapter().getCount() + " opts " + ((Spinner) screen.findViewById(R.id.sp_Options)).getSelectedItem());
        screen.findViewById(R.id.bt_VIEW_SUMMARY).performClick();
        ViewCancerCareSummary view = Robolectric.buildActivity(ViewCancerCareSummary.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        dump(view.getWindow().getDecorView(), "");
        view.findViewById(R.id.Brochures).performClick();
        CancerCarePlanBrochures b = Robolectric.buildActivity(CancerCarePlanBrochures.class, shadowOf(view).getNextStartedActivity()).setup().get();
        b.findViewById(R.id.Share1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(Environment.getExternalStorageDirectory(), "sptemplates/CancerCareBrochure1.png");
        System.out.println("png " + png.exists() + " " + png.length() + " next " + shadowOf(b).getNextStartedActivity() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
