/*
 * Checks the wallpaper picker that chooses the cover image for the PDFs. The test creates the
 * templates folder, opens WallPapers and checks that the spinner lists two wallpapers with "happy"
 * selected and blue.png copied in. It then selects "blue", checks the preview and confirms the
 * choice. Confirming stores the name in the wallpaper table and finishes the screen.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallPapersTest {

    @Test
    public void picksAWallpaperForThePdfs() {
        // MainActivity's start makes the templates folder the wallpapers are copied into.
        File templates = new File(Environment.getExternalStorageDirectory(), "sptemplates");
        // Only the folder is made here; the screen copies the wallpapers into it.
        templates.mkdirs();
        WallPapers screen = Robolectric.setupActivity(WallPapers.class);
        Spinner files = (Spinner) screen.findViewById(R.id.sp_LIST_FILES);
        // Two wallpapers are listed, and "happy" is selected when the screen opens.
        assertEquals(2, files.getCount());
        assertEquals("happy", files.getSelectedItem());
        // blue.png has content, so the screen copied it, since the test made only the empty
        // folder.
        assertTrue(new File(templates, "blue.png").length() > 0);

        // Position 0 is "blue"; idling the looper runs the selection listener, which loads the
        // preview.
        files.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("blue", files.getSelectedItem());
        assertNotNull(((ImageView) screen.findViewById(R.id.wall)).getDrawable());
        // Confirming stores the selected name in the wallpaper table and closes the screen.
        screen.findViewById(R.id.bt_image).performClick();
        assertEquals("blue", Host.scalar("select file_name from wallpaper"));
        assertTrue(screen.isFinishing());
    }
}
