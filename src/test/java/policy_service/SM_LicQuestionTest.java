/*
 * Signs in and asks for a policy's status through the service list dialog, then answers the
 * security question. It checks that the status image is shown and saved, and then that a submitted
 * status is stored in fup_table. askFor and answer are the steps before any policy screen: typing
 * the policy number in the dialog, then answering the date-of-birth question.
 */
package policy_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.Utility;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SM_LicQuestionTest {

    @Test
    public void theStatusOfAPolicyIsShownAfterItsQuestionAndItsFupIsKept() throws Exception {
        SM_ServiceList services = PortalSignIn.serviceList();
        final SM_LicQuestion status = PortalSignIn.open(askFor(services, R.id.bt_POLICY_STATUS, "512345601"));
        answer(status, "10/04/1980");
        // The status arrives as an image, so the wait ends once the ImageView has a drawable.
        PortalSignIn.settle(() -> ((ImageView) status.findViewById(R.id.imgPolicyStatus)).getDrawable() != null);
        // ImageIO.read returns null for data it cannot decode, so this checks that the saved file
        // is a readable image.
        assertNotNull(ImageIO.read(new File(status.getFilesDir(), "policystatus/status.jpeg")));

        ((EditText) status.findViewById(R.id.PolicyStatus)).setText("In Force");
        status.findViewById(R.id.SubmitForm).performClick();
        // There is no settle here: the message and the stored row are expected as soon as the
        // click returns.
        assertEquals("FUP update Successful", PortalSignIn.message());
        // The row pairs the policy number with the typed status.
        assertEquals("512345601|In Force", new Utility(status).getScalar("select policy_no||'|'||policy_status from fup_table"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button2).performClick();
        // Confirming the dialog returns to the service list.
        assertEquals(SM_ServiceList.class.getName(), PortalSignIn.started(status).getComponent().getClassName());
    }

    /** Taps a service list button that asks for a policy number, enters it and returns the screen it opens. */
    static android.content.Intent askFor(SM_ServiceList services, int button, String policyNo) throws Exception {
        services.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.PolicyNumber)).setText(policyNo);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The intent is returned unbuilt, so each caller opens it with PortalSignIn.open.
        return PortalSignIn.started(services);
    }

    /** Waits for the security question of the policy and answers it. */
    static void answer(final android.app.Activity screen, String answer) throws Exception {
        // The question text must match exactly before the answer is typed.
        PortalSignIn.settle(() -> ((TextView) screen.findViewById(R.id.txtQuestion)).getText().toString()
                .equals("Date of birth of the life assured (DD/MM/YYYY)"));
        ((EditText) screen.findViewById(R.id.edtAnswer)).setText(answer);
        screen.findViewById(R.id.btnSubmit).performClick();
    }
}
