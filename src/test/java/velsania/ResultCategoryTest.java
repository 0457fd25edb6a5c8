package velsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultCategoryTest {

    @Test
    public void theDescriptionIsSharedAsAPictureThroughTheFileProvider() {
        // setup() runs create, start and resume, so the views looked up below already exist.
        ResultCategory activity = Robolectric.buildActivity(ResultCategory.class,
                new Intent().putExtra("url", "http://127.0.0.1/child.png")).setup().get();
        // The list the server's reply builds.
        ArrayList<ListItem> parts = new ArrayList<ListItem>();
        ListItem part = new ListItem();
        part.setUrl("http://127.0.0.1/child-1.png");
        part.setHeadline("Save for their education");
        parts.add(part);
        ListView list = (ListView) activity.findViewById(R.id.lv_category_discription);
        // A hand-built adapter gives the screen a known list without any server reply.
        list.setAdapter(new CustomListMainAdapter(activity, parts));
        assertEquals("Save for their education", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_VELSANIA_HEADLINE)).getText().toString());

        // A tap on the right end of the title bar shares the list as a picture.
        TextView title = (TextView) activity.findViewById(R.id.tv_LOGO_IMAGE);
        long now = SystemClock.uptimeMillis();
        // Only the release is sent, 10 px in from the right end and 10 px down.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, title.getWidth() - 10, 10, 0));
        // The share is wrapped in a chooser, and the send intent itself rides in its EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // This must match the authority and the external_files path declared for the app's file
        // provider.
        assertEquals("content://com.fenlelia.superplans.provider/external_files/velsania_share.png", image.toString());
        // Without the read grant the receiving app cannot open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
