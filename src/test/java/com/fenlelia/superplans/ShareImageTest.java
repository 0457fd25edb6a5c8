/*
 * Builds ShareImage with the extras a promo image reply passes. It checks that the share button is
 * laid out inside its parent. It checks that sharing sends ACTION_SEND with the article link as
 * text and promo_image.png as a content URI with a read grant. With OnBackEvent set to
 * MainActivity, back is expected to start MainActivity.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @Test
    public void thePromoImageIsSharedAsAContentUriWithTheArticleLink() {
        // The extras MainActivity's promo image reply passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImage.class)
                .putExtra("ImageLink", "http://127.0.0.1/diwali.png").putExtra("customize_text_color", "#FF0000")
                .putExtra("background_color", "#FFFFFF").putExtra("text_color", "#000000")
                .putExtra("article_link", "https://blog.example/diwali").putExtra("OnBackEvent", "MainActivity");
        ShareImage share = Robolectric.buildActivity(ShareImage.class, intent).setup().get();
        // the button stays on Robolectric's default screen, below the picture
        View button = share.findViewById(R.id.bt_SHARE);
        // A height above zero shows the button was laid out. A bottom no lower than the parent's
        // height shows it was not pushed past the screen's edge.
        assertTrue(button.getHeight() > 0 && button.getBottom() <= ((View) button.getParent()).getHeight());
        share.findViewById(R.id.bt_SHARE).performClick();
        // The started intent is a chooser, and the actual send intent is its EXTRA_INTENT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://blog.example/diwali", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fenlelia.superplans.provider/external_files/promo_image.png", image.toString());
        // Without this flag the receiving app could not open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Back starts a screen instead of only finishing, so it shows up as a started activity.
        share.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
