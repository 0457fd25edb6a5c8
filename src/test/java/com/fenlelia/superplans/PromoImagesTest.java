package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PromoImagesTest {

    @BeforeClass
    public static void servers() {
        StandInServer.start();
    }

    @Test
    public void aCategoryFromTheServerOpensItsImagesAndAnImageOpensShareImage() throws Exception {
        new Utility(RuntimeEnvironment.getApplication())
                .getScalar("insert into agent_details values('RAVI KUMAR','Pune','9876543210','ravi@example.com','AG7')");

        PromoImageCategory categories = Robolectric.setupActivity(PromoImageCategory.class);
        final GridView grid = (GridView) categories.findViewById(R.id.gridview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return grid.getAdapter() != null; }
        });
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Festivals & Greetings", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(PromoImages.class.getName(), next.getComponent().getClassName());
        assertTrue(categories.isFinishing());

        PromoImages images = Robolectric.buildActivity(PromoImages.class, next).setup().get();
        final ListView list = (ListView) images.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null; }
        });
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgFullpicture).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        assertEquals("http://blog-site.example/blog/section-80c/", share.getStringExtra("article_link"));
        assertEquals("#004D40", share.getStringExtra("background_color"));

        ShareImage shareImage = Robolectric.buildActivity(ShareImage.class, share).setup().get();
        assertEquals("RAVI KUMAR", ((TextView) shareImage.findViewById(R.id.tv_AGENT_NAME)).getText().toString());
        assertEquals("9876543210\nravi@example.com",
                ((TextView) shareImage.findViewById(R.id.tv_AGENT_CONTACT)).getText().toString());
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
