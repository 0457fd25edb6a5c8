/*
 * Checks that a page built by ViewPagerYoutubeVideosAdapter shows its video's title and opens the
 * video's link when tapped. One HeaderVideos entry is passed in, the page at position 0 is created
 * on a plain ViewPager, and the click's started intent is read from the application, since the
 * adapter was given the application as its context.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerYoutubeVideosAdapterTest {

    @Test
    public void aHeaderVideoPageShowsItsTitleAndOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<HeaderVideos> videos = new ArrayList<HeaderVideos>();
        // The entry carries a title, an image URL, a link to open and a final int; only the title
        // and the link are checked.
        videos.add(new HeaderVideos(3, "Term plans in 2 minutes", "http://127.0.0.1/v3.png", "https://youtu.be/abc", 1));
        ViewPager pager = new ViewPager(app);
        // instantiateItem inflates the page for position 0 and returns its view.
        View page = (View) new ViewPagerYoutubeVideosAdapter(app, videos).instantiateItem(pager, 0);

        assertEquals("Term plans in 2 minutes", ((TextView) page.findViewById(R.id.HeaderTitle)).getText().toString());
        // Tapping the page's layout starts the link.
        page.findViewById(R.id.rlLayout).performClick();
        // The intent is read from the application's shadow because the adapter was given the
        // application, not an activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://youtu.be/abc", opened.getDataString());
    }
}
