package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareArticleTest {

    @Test
    public void theNewsFeedPictureIsSharedAsAContentUri() {
        // NewsFeedAdapter's Share leaves the picture here before it starts the screen.
        StaticFeeds.advisor_fb_wall_pic = "http://127.0.0.1/wall.png";
        ShareArticle activity = Robolectric.setupActivity(ShareArticle.class);
        activity.findViewById(R.id.bt_SHARE).performClick();
        // The started intent is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fenlelia.superplans.provider/external_files/article_image.png", image.toString());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
