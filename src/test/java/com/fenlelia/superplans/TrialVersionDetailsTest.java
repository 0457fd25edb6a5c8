/*
 * Checks that a trial request refused by the licence server shows the trial_expiry alert and
 * stores no activation. Host.setUp runs before each test to set up the servers and device state.
 * The test saves an agent so the form is prefilled, completes city and state, clicks the request
 * button and waits on the main looper for the alert.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrialVersionDetailsTest {

    @Before
    public void setUp() throws Exception {
        // Host.setUp sets up the servers and the device state before each test.
        Host.setUp();
    }

    @Test
    public void trialRequestShowsTheLicenceServersRefusal() throws Exception {
        // The saved agent is what prefills the form's email field.
        Host.saveAgent();
        final TrialVersionDetails screen = Robolectric.setupActivity(TrialVersionDetails.class);
        assertEquals("ravi.kumar@example.com", ((EditText) screen.findViewById(R.id.et_AGENT_EMAIL)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_AGENT_CITY)).setText("Pune");
        ((EditText) screen.findViewById(R.id.et_AGENT_STATE)).setText("Maharashtra");
        // The request runs off the main thread; its answer arrives as an alert.
        screen.findViewById(R.id.bt_TRIAL_REQUEST).performClick();

        // The test waits until the latest alert reads trial_expiry, because the reply comes from a
        // worker thread.
        Host.waitFor(() -> Host.latestAlert().equals(screen.getString(R.string.trial_expiry)));
        // A refusal stores nothing in license_activation.
        assertEquals("0", Host.scalar("select count(*) from license_activation"));
    }
}
