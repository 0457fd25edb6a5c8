package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BlogsListTest {

    static final String AGENT_QUERY = "?full_name=RAVI%20KUMAR&email=ravi%40example.com&phone=%2B919876543210"
            + "&designation=AG7&whatsapp=%2B919876500000";
    final Utility db = new Utility(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void servers() {
        StandInServer.start();
    }

    @Before
    public void agent() {
        db.getScalar("insert into agent_details values('RAVI KUMAR','Pune','9876543210','ravi@example.com','AG7')");
        db.getScalar("update whatsapp set number='9876500000'");
    }

    @Test
    public void aCategoryListsItsPostsAndViewBlogOpensThePostWithTheAgentsDetails() throws Exception {
        BlogsCategory categories = Robolectric.setupActivity(BlogsCategory.class);
        final GridView grid = (GridView) categories.findViewById(R.id.gridview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return grid.getAdapter() != null; }
        });
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals("21", next.getStringExtra("BCId"));

        BlogsList blogs = Robolectric.buildActivity(BlogsList.class, next).setup().get();
        ListView list = posts(blogs, 2);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Kanya Daan - a plan for your daughter",
                ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.ViewBlog).performClick();
        Intent view = shadowOf(blogs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://blog-site.example/blog/kanya-daan/" + AGENT_QUERY, view.getDataString());
    }

    @Test
    public void setDefaultKeepsTheShortLinkAsTheSmsMessageAndShareSendsIt() throws Exception {
        BlogsList blogs = Robolectric.buildActivity(BlogsList.class,
                new Intent(RuntimeEnvironment.getApplication(), BlogsList.class).putExtra("BCId", "22")).setup().get();
        ListView list = posts(blogs, 1);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.SetDefault).performClick();
        assertEquals("New revival campaign has been set as default message", ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !db.getScalar("select message from sms_shooter").equals("default"); }
        });
        List<Map<String, String>> shortened = StandInServer.received("url_shortner");
        assertEquals("http://blog-site.example/blog/revival-campaign/" + AGENT_QUERY, shortened.get(shortened.size() - 1).get("url"));
        String message = "New revival campaign\n\nRead more ...\nhttps://promo-server.example/s/" + shortened.size();
        assertEquals(message, db.getScalar("select message from sms_shooter"));

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.Share).performClick();
        final BlogsList activity = blogs;
        final Intent[] chooser = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null; }
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("New revival campaign\n\nRead more ...\nhttps://promo-server.example/s/" + (shortened.size() + 1)
                + "\n\n\nYou can reach out to me for Financial Planning.\n\nRAVI KUMAR\nAG7\nravi@example.com\n9876543210",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static ListView posts(BlogsList blogs, int count) throws Exception {
        final ListView list = (ListView) blogs.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null; }
        });
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
