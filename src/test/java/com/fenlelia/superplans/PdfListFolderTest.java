/*
 * Tests the list of saved PDFs under the superplans folder in external storage. Before each test
 * two small files are written there and the screen is started, so it lists them as rows. Each row
 * is a layout whose first child is a button bearing the file name, which opens the file, and whose
 * second child deletes it after a yes. row finds a row by that button text and fails the test if
 * it is missing.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfListFolderTest {

    /**
     * The folder the screen lists, the same path its provider URI ends in below.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "superplans");
    PdfListFolder screen;
    LinearLayout list;

    @Before
    public void savedPdfs() throws Exception {
        folder.mkdirs();
        for (String name : new String[] {"914-plan_details.pdf", "Ravi-combo.pdf"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file holds only a PDF header; the screen lists the files and hands them to
                // a viewer without reading their contents.
                out.write("%PDF-1.4".getBytes());
            }
        }
        screen = Robolectric.setupActivity(PdfListFolder.class);
        list = (LinearLayout) screen.findViewById(R.id.ll_PDF_FILES);
    }

    @Test
    public void opensASavedPdfInAViewer() {
        assertTrue(OnScreen.texts(list).contains("914-plan_details.pdf\n"));
        row("Ravi-combo.pdf").getChildAt(0).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared as a content URI through the app's file provider, with read
        // permission granted below, rather than as a file path.
        assertEquals("content://com.fenlelia.superplans.provider/external_files/superplans/Ravi-combo.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deletesAPdfAfterYes() {
        LinearLayout row = row("914-plan_details.pdf");
        // The second child is the delete control; alert_button1 is the yes of the confirm dialog.
        row.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button1).performClick();
        assertFalse(new File(folder, "914-plan_details.pdf").exists());
        assertFalse(OnScreen.texts(list).contains("914-plan_details.pdf"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    LinearLayout row(String file) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof LinearLayout
                    && ((Button) ((LinearLayout) list.getChildAt(i)).getChildAt(0)).getText().toString().equals(file))
                return (LinearLayout) list.getChildAt(i);
        // The list also holds children that are not layouts, which the instanceof check skips.
        throw new AssertionError(file + " not listed");
    }
}
