package com.fenlelia.superplans;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the diary, follow-up and backup tests share: waiting on the screens' tasks, SQL, texts on screen. */
class Background {

    /** Runs the main looper until the condition holds, while the screens' AsyncTasks and threads work. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs SQL on the app's database (building it first, as MainActivity's start does). */
    static String sql(String statement) {
        return new Utility(RuntimeEnvironment.getApplication()).getScalar(statement);
    }

    /** The texts shown under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
