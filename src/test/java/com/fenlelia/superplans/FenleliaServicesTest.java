/*
 * Checks that the services screen fills its list from what the server returns. Host.setUp starts
 * the servers and grants the permissions first, and the main looper is then run until the adapter
 * appears, because the list is filled after a network fetch.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenleliaServicesTest {

    @Test
    public void theServicesOfTheServerAreListed() throws Exception {
        Host.setUp();
        FenleliaServices screen = Robolectric.setupActivity(FenleliaServices.class);
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // The adapter is only set once the fetch returns, so asserting straight after setup would
        // find no adapter.
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the second of the three services the server lists.
        assertEquals("Motor Insurance", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.ServiceName)).getText().toString());
    }
}
