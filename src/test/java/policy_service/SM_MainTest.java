/*
 * Checks SM_Main: agent and CLIA sign-ins through PortalSignIn, a failed sign-in, and the due list
 * PDF built from stored rows. Sign-in results are read from LoginInfo's static fields, the
 * MyPreferences shared preferences and the no_of_login table. The PDF is read back from external
 * storage with PdfTextExtractor.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM_MainTest {

    @Test
    public void anAgentSignsInWithTheSecurityQuestion() throws Exception {
        // signIn passes over permission requests and returns the first screen the login starts.
        Intent next = PortalSignIn.signIn(true);
        assertEquals(SM_ServiceList.class.getName(), next.getComponent().getClassName());
        // Index 2 of logininfo holds the role.
        assertEquals("agent", LoginInfo.logininfo[2]);
        assertEquals("Ramesh Kumar", LoginInfo.agent_name);
        // Only the start of duelisturl is checked.
        assertTrue(LoginInfo.duelisturl.startsWith("https://customer.onlinelic.in/"));
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The agent's user id is kept under the key email.
        assertEquals(PortalSignIn.AGENT, app.getSharedPreferences("MyPreferences", 0).getString("email", null));
        // One sign-in records one row.
        assertEquals("1", new Utility(app).getScalar("select count(*) from no_of_login"));
    }

    @Test
    public void aCliaSignsInToTheFixedClIaPages() throws Exception {
        Intent next = PortalSignIn.signIn(false);
        assertEquals(SM_ServiceList.class.getName(), next.getComponent().getClassName());
        assertEquals("clia", LoginInfo.logininfo[2]);
        assertEquals("Sunita Rao", LoginInfo.agent_name);
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndTheButtonItselfNeedsALicence() throws Exception {
        // The password differs from the agent's by one character.
        final SM_Main main = PortalSignIn.fillAndRun(true, PortalSignIn.AGENT, "Agent@1002", PortalSignIn.AGENT_BIRTH_DATE);
        PortalSignIn.settle(() -> PortalSignIn.message().equals(main.getString(R.string.invalid_user_pass)));
        // The screen stays open after the error.
        assertFalse(main.isFinishing());

        // fillAndRun runs the login task directly; tapping the button itself goes through the
        // licence check and shows the paid-version message.
        main.findViewById(R.id.bt_AGENT).performClick();
        assertEquals(main.getString(R.string.paid_version_message), PortalSignIn.message());
    }

    @Test
    public void theDueListPdfListsTheStoredDueListWithItsFupDetails() throws Exception {
        Utility db = new Utility(org.robolectric.RuntimeEnvironment.getApplication());
        // The fup_table row for the same policy supplies the FUP and status that the PDF shows.
        db.getScalar("insert into due_list values('1','1','512345601','Suresh Nair','914','20','500000','24480',20270315,'15/03/2019','1224')");
        db.getScalar("insert into fup_table values('512345601','15/3/2027','15/3/2026','In Force','9876500001')");
        final SM_Main main = Robolectric.buildActivity(SM_Main.class, new Intent().putExtra("change_fun", false)).setup().get();
        main.findViewById(R.id.bt_DUE_LIST_PDF).performClick();
        // The PDF viewer is started with the application/pdf type.
        assertEquals("application/pdf", PortalSignIn.started(main).getType());
        // Page 1 of the written file is read back as text.
        String text = new PdfTextExtractor(new PdfReader(new File(Environment.getExternalStorageDirectory(),
                "superplans/due_list_statement.pdf").getPath())).getTextFromPage(1);
        // The stored FUP has one-digit day and month parts, and the PDF shows them padded to two
        // digits.
        assertTrue(text, text.contains("Policy No: 512345601") && text.contains("FUP: 15/03/2027") && text.contains("Status: In Force"));
    }
}
