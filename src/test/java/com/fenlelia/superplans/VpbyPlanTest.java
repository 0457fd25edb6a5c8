/*
 * Drives the pension scheme quote from the special-plan menu through VpbyPlan to VpbyViewSummary,
 * then checks the shown amounts, the emailed PDF and the age refusal. The quote helper types name,
 * age and sum assured, clicks View Summary, and waits on the main looper until either a next
 * activity starts or a toast appears. It returns that intent, or null when the toast ended the
 * wait. The summary is then built from the returned intent.
 */
package com.fenlelia.superplans;

import static com.fenlelia.superplans.SpecialPlanFixtures.await;
import static com.fenlelia.superplans.SpecialPlanFixtures.pdfText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VpbyPlanTest {

    /** From the menu's VPBY button (no licence check) through View Summary's worker thread. */
    private static Intent quote(String age, String sumAssured) throws Exception {
        // The menu's VPBY button has no licence check, so it starts VpbyPlan at once.
        SpecialPlanPresentation menu = Robolectric.setupActivity(SpecialPlanPresentation.class);
        menu.findViewById(R.id.bt_VARISHTHA_PENSION_BIMA_YOJANA).performClick();
        final VpbyPlan screen = Robolectric.buildActivity(VpbyPlan.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_VPBY_NAME)).setText("Lakshmi");
        ((EditText) screen.findViewById(R.id.et_AGE_VPBY)).setText(age);
        ((EditText) screen.findViewById(R.id.et_VPBY_SUM_ASSURED)).setText(sumAssured);
        // The toast record is cleared so a toast from an earlier step cannot end the wait early.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_vpby_VIEW_SUMMARY).performClick();
        // A one-element array holds the intent because the lambda can only capture effectively
        // final variables.
        final Intent[] next = new Intent[1];
        // The wait ends on whichever comes first: the summary's intent or a refusal toast.
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    private static String shown(VpbyViewSummary summary, int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    @Test
    public void pensionIsShownAndPrinted() throws Exception {
        // Age 62 with 500000 gives the amounts checked below.
        VpbyViewSummary summary = Robolectric.buildActivity(VpbyViewSummary.class, quote("62", "500000")).setup().get();
        // The yearly, half-yearly, quarterly and monthly pensions are 41500, 20325, 10063 and
        // 3333.
        assertEquals("41500 20325 10063 3333", shown(summary, R.id.tv_PENSION_YLY_DATA) + " "
                + shown(summary, R.id.tv_PENSION_HLY_DATA) + " " + shown(summary, R.id.tv_PENSION_QLY_DATA) + " "
                + shown(summary, R.id.tv_PENSION_MLY_DATA));
        // The premium, loan and surrender values are 500000, 375000 and 490000.
        assertEquals("500000 375000 490000", shown(summary, R.id.tv_PREMIUM_AMOUNT_DATA) + " "
                + shown(summary, R.id.tv_LOAN_DATA) + " " + shown(summary, R.id.tv_SURRENDER_DATA));

        // Email, as its button runs it behind the licence check: the PDF, then the mail with it attached
        SpecialPlanFixtures.copyWallpapers();
        // The flag is set as the Email button would set it before the PDF is generated.
        summary.flag_for_email_button = true;
        summary.generate_pdf_presentation();
        summary.sendemailaction();
        // The PDF is named after the client under superplans on external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "superplans/Lakshmi.pdf");
        String text = pdfText(pdf);
        assertTrue(text, text.contains("41500 20325 10063 3333"));
        // The PDF's projection table contains this row for age 63.
        assertTrue(text, text.contains("63 500000 500000 0 0 46903 46903"));
        // The agent copy (ticked by default) ends the document
        assertTrue(text, text.contains("AGENT COPY"));
        Intent mail = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail attaches the same PDF through the app's FileProvider authority, so the attached
        // URI must equal the one built here.
        assertEquals(FileProvider.getUriForFile(summary, "com.fenlelia.superplans.provider", pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sumAssuredIsKeptInTheSchemeRange() throws Exception {
        // At age 70, 100000 is not kept as typed.
        VpbyViewSummary summary = Robolectric.buildActivity(VpbyViewSummary.class, quote("70", "100000")).setup().get();
        // The summary's premium is 144578, not the 100000 typed.
        assertEquals("144578", shown(summary, R.id.tv_PREMIUM_AMOUNT_DATA));
        // The yearly pension that goes with that premium is 12000.
        assertEquals("12000", shown(summary, R.id.tv_PENSION_YLY_DATA));
    }

    @Test
    public void ageUnderSixtyIsRefused() throws Exception {
        // Under 60 no summary starts: the wait ends on the toast, so quote returns null.
        assertNull(quote("59", "500000"));
        assertEquals("Age should be 60 or above", ShadowToast.getTextOfLatestToast());
    }
}
