package com.fenlelia.superplans;

import android.app.Application;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application of every test (robolectric.properties). Robolectric gives each test an external
 * storage of its own, but the support library's FileProvider keeps the roots it first resolved in a
 * static cache: each new application starts with that cache empty, as an app's process does.
 */
public class TestHostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // sCache is a private static field of the support library, so this reflection breaks
            // if the field is renamed.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Failing here stops every test, instead of letting tests share roots that point to
            // another test's storage.
            throw new IllegalStateException(e);
        }
    }
}
