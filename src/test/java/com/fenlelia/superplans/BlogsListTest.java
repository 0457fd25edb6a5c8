/*
 * Robolectric tests of the blog screens. A category grid passes its id to the post list, and a
 * tapped post's dialog can open the post in a browser, make it the SMS message or share it. When
 * offline, a no-internet picture replaces the grid. Lists load asynchronously, so adapters are
 * read only after Host.waitFor, and each next activity is built from the intent the previous one
 * started.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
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

    /**
     * This is the query every post URL ends with, with the agent's fields percent-encoded. The
     * whatsapp value is the number stored in setUp with +91 in front, so the screen adds the
     * country code itself.
     */
    static final String AGENT_QUERY = "?full_name=RAVI%20KUMAR&email=ravi.kumar%40example.com&phone=%2B919876543210"
            + "&designation=AG1001&whatsapp=%2B919876500000";

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.saveAgent();
        Host.scalar("update whatsapp set number='9876500000'");
    }

    @Test
    public void aCategoryListsItsPostsAndViewBlogOpensThePostWithTheAgentsDetails() throws Exception {
        BlogsCategory categories = Robolectric.setupActivity(BlogsCategory.class);
        GridView grid = (GridView) categories.findViewById(R.id.gridview);
        // The adapter is attached only once loading ends; before that it is null.
        Host.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // The started intent is only recorded, not launched, so the list activity is built from it
        // below.
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals("21", next.getStringExtra("BCId"));

        BlogsList blogs = Robolectric.buildActivity(BlogsList.class, next).setup().get();
        ListView list = posts(blogs, 2);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Kanya Daan - a plan for your daughter", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.ViewBlog).performClick();
        Intent view = shadowOf(blogs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // AGENT_QUERY goes straight after the post path's trailing slash.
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
        // The message is stored only after the shortener answers, so the test polls until it no
        // longer holds "default".
        Host.waitFor(() -> !Host.scalar("select message from sms_shooter").equals("default"));
        List<Map<String, String>> shortened = StandInServer.received("url_shortner");
        assertEquals("http://blog-site.example/blog/revival-campaign/" + AGENT_QUERY, shortened.get(shortened.size() - 1).get("url"));
        // The short link ends in the count of shortener requests, for example /s/1 after the
        // first.
        assertEquals("New revival campaign\n\nRead more ...\nhttps://promo-server.example/s/" + shortened.size(),
                Host.scalar("select message from sms_shooter"));

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.Share).performClick();
        // An array lets the lambda, which can capture only effectively final locals, hand the
        // intent out.
        Intent[] chooser = new Intent[1];
        Host.waitFor(() -> (chooser[0] = shadowOf(blogs).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // Share makes its own shortener request, so the link number is one higher than after
        // SetDefault. The phone here lacks the +91 that the URL shows.
        assertEquals("New revival campaign\n\nRead more ...\nhttps://promo-server.example/s/" + (shortened.size() + 1)
                + "\n\n\nYou can reach out to me for Financial Planning.\n\nRAVI KUMAR\nAG1001\nravi.kumar@example.com\n9876543210",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineTheCategoriesGiveWayToTheNoInternetPicture() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        BlogsCategory categories = Robolectric.setupActivity(BlogsCategory.class);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.NoInternet).getVisibility());
        assertEquals(View.GONE, categories.findViewById(R.id.gridview).getVisibility());
    }

    /**
     * Waits for the adapter, checks the post count and returns the list for clicking.
     */
    static ListView posts(BlogsList blogs, int count) throws Exception {
        ListView list = (ListView) blogs.findViewById(R.id.listView);
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }
}
