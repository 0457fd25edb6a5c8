package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardPointsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * RewardPoints asks for the points of the e-mail in license_activation. An unlicensed install has no
     * row there, so the app sends getScalar's "0", for which the stand-in holds no points.
     */
    @Test
    public void showsThePointsTheStandInHoldsForTheEmailSent() throws Exception {
        Host.saveAgent();
        RewardPoints screen = Robolectric.setupActivity(RewardPoints.class);
        final TextView points = (TextView) screen.findViewById(R.id.LoyaltyPoints);
        // The label takes its prefix only once the reply has been handled.
        Host.waitFor(() -> points.getText().toString().startsWith("Loyalty Points: "));

        assertEquals("Loyalty Points: 0", points.getText().toString());
        // The latest loyalty request is the one this screen sent.
        List<Map<String, String>> requests = StandInServer.received("loyalty");
        assertEquals("0", requests.get(requests.size() - 1).get("email"));
    }
}
