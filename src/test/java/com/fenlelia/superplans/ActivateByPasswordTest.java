/*
 * Checks that a password activation the licence server refuses leaves the licence as it was. The
 * test saves an agent, opens the password screen through LicenseActivate's button and expects the
 * saved email to be prefilled. It then submits a password, waits for the invalid-licence alert,
 * and asserts that license_activation has no row and lic_status still reads 1.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivateByPasswordTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void activationByPasswordShowsTheLicenceServersRefusal() throws Exception {
        Host.saveAgent();
        LicenseActivate licence = Robolectric.setupActivity(LicenseActivate.class);
        licence.findViewById(R.id.bt_LICENSE_PASSWORD_PAY).performClick();
        // The password screen is built from the intent LicenseActivate started, so it gets the
        // same extras as it would in the app.
        final ActivateByPassword screen = Robolectric.buildActivity(ActivateByPassword.class,
                shadowOf(licence).getNextStartedActivity()).setup().get();
        EditText email = (EditText) screen.findViewById(R.id.et_AGENT_EMAIL);
        assertEquals("ravi.kumar@example.com", email.getText().toString());
        ((EditText) screen.findViewById(R.id.et_AGENT_PASSWORD)).setText("s3cret");
        screen.findViewById(R.id.bt_ACTIVATE_PASSWORD).performClick();

        Host.waitFor(() -> Host.latestAlert().equals(screen.getString(R.string.license_invalid)));
        assertEquals("0", Host.scalar("select count(*) from license_activation"));
        assertEquals("1", Host.scalar("select lic_status from lic_info"));
    }
}
