package com.norvero.schoollink;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.schoollink.data.ImInfoStore;

import java.lang.reflect.Field;

import testsupport.Backend;

/** What the schoollink tests share: a fresh start of the app's IM parts, and finding views. */
final class LinkTests {

    /**
     * A new app start against a new backend stand-in. The app's IM singletons live as long as the
     * process, so they are dropped. The app's base URL (its path is hidden in the source) is
     * followed directly by the code, so the stand-in's address gets a closing "/".
     */
    static Backend freshStart() throws Exception {
        set(ImManager.class, "instance");
        set(ImInfoStore.class, "db");
        Backend backend = new Backend();
        // This reads the property that the Backend constructor set, so it has to come after new
        // Backend().
        System.setProperty("norvero.server", System.getProperty("norvero.server") + "/");
        return backend;
    }

    /**
     * Sets a static field to null through reflection; the field has to be static, because setting
     * an instance field on a null target fails.
     */
    private static void set(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }


    /** The first view under root of this class, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        // Depth-first search that checks root before its children, so the outermost match is found
        // first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
