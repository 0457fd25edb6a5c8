/*
 * Checks that the policy status screen builds an SMS request. The typed policy number is trimmed,
 * the chosen spinner item supplies the code word, and the send button starts a SENDTO intent to
 * the fixed number with the message in sms_body.
 */
package policy_service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlelia.superplans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM_PolicyStatusTest {

    @Test
    public void theStatusIsAskedBySmsWithTheCodeOfTheChosenItem() throws Exception {
        SM_PolicyStatus status = Robolectric.setupActivity(SM_PolicyStatus.class);
        ((EditText) status.findViewById(R.id.et_POLICY_NO)).setText(" 512345601 ");
        ((Spinner) status.findViewById(R.id.sp_INFO)).setSelection(5);
        status.findViewById(R.id.bt_SEND).performClick();
        Intent sms = PortalSignIn.started(status);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:56767877", sms.getData().toString());
        assertEquals("ASKLIC 512345601 STAT", sms.getStringExtra("sms_body"));
    }
}
