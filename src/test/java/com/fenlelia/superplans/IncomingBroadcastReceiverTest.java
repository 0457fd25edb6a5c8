/*
 * Tests that a ringing call sends an automatic SMS to the caller, as set in the sms_shooter row.
 * Before each test, the phone, call-log and SMS permissions are granted and an SMS binder service
 * is registered for SmsManager. The agent row is saved and the last sent SMS is cleared. ring
 * passes through the idle state with a state-change broadcast before setting the ringing number,
 * and the tests read what ShadowSmsManager recorded.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class IncomingBroadcastReceiverTest {

    Application app = RuntimeEnvironment.getApplication();
    ShadowTelephonyManager phone;
    ShadowSmsManager sms;

    @Before
    public void agentWithThePhonePermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.SEND_SMS);
        // A phone's SMS service, which SmsManager.divideMessage asks for the subscription to send from.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        Host.saveAgent();
        phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // The shadow of the default SmsManager records the last text sent, which each test reads.
        sms = shadowOf(SmsManager.getDefault());
        // Cleared so that a message from an earlier step cannot pass for one sent here.
        sms.clearLastSentTextMessageParams();
    }

    @Test
    public void aRingingCallerGetsTheMessageWhenEnabled() {
        Host.scalar("update sms_shooter set allow_sms='yes', message='Sorry I missed your call. Ask me about Jeevan Anand.'");
        ring("9876500002");
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("9876500002", sent.getDestinationAddress());
        // A custom message is followed by a blank line and the agent's name from agent_details.
        assertEquals("Sorry I missed your call. Ask me about Jeevan Anand.\n\nRAVI KUMAR", sent.getText());
    }

    @Test
    public void theDefaultMessageGoesOncePerRingAndNothingWhenDisabled() {
        ring("9876500003");
        // Before allow_sms is set to yes, a ring sends nothing.
        assertNull(sms.getLastSentTextMessageParams());

        Host.scalar("update sms_shooter set allow_sms='yes'");
        ring("9876500003");
        // The default text ends with the agent's name after a newline and a dash, unlike the blank
        // line after a custom message.
        assertEquals("Thanks for getting connected with us.\n-RAVI KUMAR", sms.getLastSentTextMessageParams().getText());
        sms.clearLastSentTextMessageParams();
        // Ringing again without going through idle sends nothing, so only one message goes per
        // ring.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "9876500003");
        assertNull(sms.getLastSentTextMessageParams());
    }

    void ring(String number) {
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The broadcast is delivered and the looper idled while the state is still idle, before
        // the number rings.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }
}
