package velsania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.superplans.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryTest {

    @Test
    public void aTappedEntryOpensItsDescriptionByItsUrl() {
        SubCategory activity = Robolectric.buildActivity(SubCategory.class,
                new Intent().putExtra("category_name", "Insurance")).setup().get();
        // The title shows the category_name extra in capitals.
        assertEquals("INSURANCE", ((TextView) activity.findViewById(R.id.tv_LOGO_IMAGE)).getText().toString());
        // The list the server's reply builds.
        ArrayList<ListItem> entries = new ArrayList<ListItem>();
        for (String name : new String[] {"term", "child"}) {
            ListItem entry = new ListItem();
            entry.setUrl("http://127.0.0.1/" + name + ".png");
            entry.setHeadline(name + " plans");
            entries.add(entry);
        }
        ListView list = (ListView) activity.findViewById(R.id.lv_category_list);
        list.setAdapter(new CustomListAdapter(activity, entries));

        // A fresh row for position 1, built without a recycled view, is both checked and clicked.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("child plans", ((TextView) row.findViewById(R.id.tv_VELSANIA_HEADLINE)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultCategory.class.getName(), next.getComponent().getClassName());
        // The tapped entry's own url goes on unchanged as the "url" extra that ResultCategory
        // reads.
        assertEquals("http://127.0.0.1/child.png", next.getStringExtra("url"));
    }
}
