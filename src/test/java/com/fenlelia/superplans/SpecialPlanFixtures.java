package com.fenlelia.superplans;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/** What the special-plan tests share: the start's files, waiting on worker threads, PDF text. */
public final class SpecialPlanFixtures {

    private SpecialPlanFixtures() {
    }

    /** The cover pictures MainActivity copies from assets/wallpapers into sptemplates at start. */
    public static void copyWallpapers() throws Exception {
        // Copies every file under assets/wallpapers, keeping its own name.
        for (String name : RuntimeEnvironment.getApplication().getAssets().list("wallpapers"))
            copyToSptemplates("wallpapers/" + name, name);
    }

    /** Copies an asset into sptemplates under the given name, as MainActivity does at start. */
    public static void copyToSptemplates(String asset, String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "sptemplates");
        // mkdirs also succeeds when the folder already exists.
        dir.mkdirs();
        try (InputStream in = context.getAssets().open(asset);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[2048];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
    }

    /** Runs the main looper until the condition holds (worker threads post back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives the condition 30 seconds, then fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Idling runs what the worker has posted so far, and the sleep gives the worker time
            // to go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted between the final check and now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        // PdfReader numbers its pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++)
            text.append(extractor.getTextFromPage(page)).append('\n');
        reader.close();
        return text.toString();
    }

    public static String scalar(String sql) {
        return new Utility(RuntimeEnvironment.getApplication()).getScalar(sql);
    }
}
