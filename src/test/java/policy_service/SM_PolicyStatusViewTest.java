/*
 * Checks the policy status view. A policy number is given from the service list and an answer is
 * given to the screen's question. The screen must then write the status as a PDF in the app's
 * files directory and start a viewer for it.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlelia.superplans.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM_PolicyStatusViewTest {

    @Test
    public void theStatusOfAPolicyIsKeptAsPdfAndOpened() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        SM_PolicyStatusView view = PortalSignIn.open(SM_LicQuestionTest.askFor(services, R.id.bt_POLICY_STATUS_VIEW, "512345603"));
        SM_LicQuestionTest.answer(view, "05/06/1978");
        assertEquals("application/pdf", PortalSignIn.started(view).getType());
        // Page 1 of the written PDF is read back so that its fields are checked, not only that a
        // viewer was started.
        String text = new PdfTextExtractor(new PdfReader(new File(view.getFilesDir(),
                "policystatus/policy_status_view.pdf").getPath())).getTextFromPage(1);
        assertTrue(text, text.contains("Policy Number: 512345603") && text.contains("Next Premium Due: 20/11/2024")
                && text.contains("Status: Lapsed"));
    }
}
