/*
 * Checks the premium paid statement screen. A policy number and a year are submitted, and the
 * screen shows a certificate in its WebView and writes a PDF to external storage. The submit
 * helper waits for the captcha image, then for both the PDF and the shown page, and returns the
 * PDF's first page as text; the policy list test also uses it.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlelia.superplans.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM_PremiumPaidStatementTest {

    @Test
    public void theStatementOfAPolicyAndYearIsShownAndWrittenAsPdf() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        services.findViewById(R.id.bt_PREMIUM_PAID_STATEMENT).performClick();
        SM_PremiumPaidStatement statement = PortalSignIn.open(PortalSignIn.started(services));
        ((EditText) statement.findViewById(R.id.et_POLICY_NO)).setText("512345601");
        ((Spinner) statement.findViewById(R.id.sp_YEAR)).setSelection(1);
        String text = submit(statement);
        assertTrue(text, text.contains("Suresh Nair") && text.contains("2025-2026") && text.contains("15/03/2026")
                && text.contains("Total premium received in 2025-2026: Rs. 25031"));
        // The HTML the WebView last loaded is read through its Robolectric shadow, since that is
        // the certificate the screen rendered.
        String page = shadowOf((WebView) statement.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("PREMIUM PAID CERTIFICATE"));

        // This separate button starts a PDF viewer for the statement.
        statement.findViewById(R.id.bt_PDF_GENERATE).performClick();
        assertEquals("application/pdf", PortalSignIn.started(statement).getType());
    }

    /** Waits for the captcha, submits the form and returns the text of the statement PDF. */
    static String submit(final SM_PremiumPaidStatement statement) throws Exception {
        // The submit button is pressed only once the captcha bitmap has been loaded.
        PortalSignIn.settle(() -> statement.bmp != null);
        statement.findViewById(R.id.bt_SUBMIT).performClick();
        final File pdf = new File(Environment.getExternalStorageDirectory(), "superplans/Premium_Paid_Statement.pdf");
        // All three conditions must hold: the file is non-empty (its length is 0 while it is
        // missing), the page is visible, and the progress dialog is closed. This ensures the text
        // is read only after the screen has finished.
        PortalSignIn.settle(() -> pdf.length() > 0 && statement.findViewById(R.id.wv).getVisibility() == View.VISIBLE
                && !statement.progressBar.isShowing());
        return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
    }
}
