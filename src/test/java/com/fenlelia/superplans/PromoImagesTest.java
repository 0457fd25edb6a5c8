/*
 * Drives the promotional image flow from the category grid, through the image list, to ShareImage,
 * with Host.setUp run before each test. The category and image adapters are filled only after
 * background replies arrive, so the first test polls with Host.waitFor before reading them.
 * Picking a category starts PromoImages and finishes the grid. Tapping a picture starts ShareImage
 * with the article link and colour. ShareImage then shows the saved agent's details. The second
 * test checks that back on each screen opens the previous one explicitly and finishes the current
 * one.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoImagesTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void aCategoryFromTheServerOpensItsImagesAndAnImageOpensShareImage() throws Exception {
        // Stores the agent whose name (in upper case) and contact ShareImage is expected to show
        // at the end.
        Host.saveAgent();
        PromoImageCategory categories = Robolectric.setupActivity(PromoImageCategory.class);
        GridView grid = (GridView) categories.findViewById(R.id.gridview);
        // The adapter is null until the category reply has been handled off the main thread.
        Host.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Festivals & Greetings", grid.getAdapter().getItem(0));
        // Clicks position 1 with id 1, the second category.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(PromoImages.class.getName(), next.getComponent().getClassName());
        // The category screen finishes itself as it opens the image list.
        assertTrue(categories.isFinishing());

        // Built from the intent the grid started, so PromoImages receives the chosen category's
        // extras.
        PromoImages images = Robolectric.buildActivity(PromoImages.class, next).setup().get();
        ListView list = (ListView) images.findViewById(R.id.listView);
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgFullpicture).performClick();
        // This start is recorded on the application, not on the PromoImages activity, so the
        // application's shadow is the one read.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        assertEquals("http://blog-site.example/blog/section-80c/", share.getStringExtra("article_link"));
        assertEquals("#004D40", share.getStringExtra("background_color"));

        ShareImage shareImage = Robolectric.buildActivity(ShareImage.class, share).setup().get();
        assertEquals("RAVI KUMAR", ((TextView) shareImage.findViewById(R.id.tv_AGENT_NAME)).getText().toString());
        // The contact line is the phone number and the e-mail address, joined by a newline.
        assertEquals("9876543210\nravi.kumar@example.com",
                ((TextView) shareImage.findViewById(R.id.tv_AGENT_CONTACT)).getText().toString());
    }

    @Test
    public void backFromTheImagesReturnsToTheCategoriesAndFromThereHome() {
        PromoImages images = Robolectric.setupActivity(PromoImages.class);
        // Back does not just pop the screen: it starts PromoImageCategory, and the category
        // screen's back starts MainActivity.
        images.onBackPressed();
        assertEquals(PromoImageCategory.class.getName(), shadowOf(images).getNextStartedActivity().getComponent().getClassName());
        PromoImageCategory categories = Robolectric.setupActivity(PromoImageCategory.class);
        categories.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        assertTrue(images.isFinishing() && categories.isFinishing());
    }
}
