package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PDFArticlesTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void theCircularsAreListedAndATappedOneOpensItsPdf() throws Exception {
        // SinglePdfArticle still starts and stays open.
        assertFalse(Robolectric.setupActivity(SinglePdfArticle.class).isFinishing());
        PDFArticles screen = Robolectric.setupActivity(PDFArticles.class);
        ListView list = loaded(screen, R.id.ListViewCatalog1, 3);
        // Position 2 is the third, last, row of the loaded list.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("KYC for claims", ((TextView) row.findViewById(R.id.Name)).getText().toString());
        assertEquals("Documents needed before a claim is paid.", ((TextView) row.findViewById(R.id.Description)).getText().toString());
        row.findViewById(R.id.relative).performClick();
        // The viewer intent is read from the application's shadow, where the tapped row's start is
        // recorded.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://circulars.example/kyc-claims.pdf", open.getDataString());
    }

    @Test
    public void searchShowsTheMatchesAndNoMatchBringsBackTheWholeList() throws Exception {
        PDFArticles screen = Robolectric.setupActivity(PDFArticles.class);
        loaded(screen, R.id.ListViewCatalog1, 3);
        ((EditText) screen.findViewById(R.id.edt_SEARCH)).setText("revival");
        screen.findViewById(R.id.btnSearch).performClick();
        ListView found = loaded(screen, R.id.ListViewCatalog2, 1);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("Revival campaign 2026", ((TextView) found.getAdapter().getView(0, null, found)
                .findViewById(R.id.Name)).getText().toString());

        ((ListView) screen.findViewById(R.id.ListViewCatalog1)).setAdapter(null);
        ((EditText) screen.findViewById(R.id.edt_SEARCH)).setText("pension");
        screen.findViewById(R.id.btnSearch).performClick();
        ListView all = loaded(screen, R.id.ListViewCatalog1, 3);
        assertEquals(View.VISIBLE, all.getVisibility());
        // The search results list is hidden again once no match brings the full list back.
        assertEquals(View.INVISIBLE, found.getVisibility());
    }

    private static ListView loaded(PDFArticles screen, int id, int rows) throws Exception {
        final ListView list = (ListView) screen.findViewById(id);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }
}
