/*
 * Static helpers shared by the child location tests. backend prepares the server base URL and
 * signs in u1001. row, table and count read the backend's data. map and overlays read what the
 * Baidu map holds. text, toast and awaitToast read the screen. dialog waits for a dialog fragment,
 * found by searching the fragment managers depth first.
 */
package com.norvero.childlocation;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

/** Shared steps of the child location tests: the backend, the map, dialogs and toasts. */
final class Loc {
    /**
     * Only static members, so there are no instances.
     */
    private Loc() {
    }

    /**
     * Starts the backend signed in as u1001. The part's URLs are the base, its path hidden (""),
     * and the operation code ("...A1031"), so the base is given a path for the code to follow.
     */
    static Backend backend() throws Exception {
        Backend backend = new Backend();
        // The property is read after the Backend is constructed and changed before signing in. If
        // it is unset, getProperty gives null and the result is "null/app".
        System.setProperty("norvero.server", System.getProperty("norvero.server") + "/app");
        backend.signIn("u1001");
        return backend;
    }

    static JsonObject row(Backend backend, String table, String field, String value) {
        return backend.server.data().find(table, field, value);
    }

    static JsonArray table(Backend backend, String table) {
        return backend.server.data().table(table);
    }

    /**
     * Counts the rows whose field, read as a string, equals the value. Rows without the field are
     * skipped.
     */
    static int count(Backend backend, String table, String field, String value) {
        int n = 0;
        for (JsonElement e : table(backend, table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            n += v != null && value.equals(v.getAsString()) ? 1 : 0;
        }
        return n;
    }

    static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    /**
     * Keeps only the overlays of the given class, so FenceTest can count Circles and Markers
     * apart, for example two circles for two fences.
     */
    static <T extends Overlay> List<T> overlays(Activity activity, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Overlay overlay : map(activity).getOverlays()) {
            if (type.isInstance(overlay)) {
                list.add(type.cast(overlay));
            }
        }
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the latest toast at once, without waiting, so it fits only where the toast is shown
     * synchronously. It gives null if no toast has been shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says the given text. */
    static void awaitToast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Waits until the fragment can be found and then looks it up again. The cast holds because
        // find only returns instances of the given type.
        Backend.await(() -> find(activity.getSupportFragmentManager(), type) != null);
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Runs pending transactions first, so fragments committed just now are seen. It returns only
     * fragments that have a view. Fragments without a view are skipped, and so are their children.
     * The search goes depth first into child fragment managers.
     */
    private static Object find(FragmentManager manager, Class<?> type) {
        manager.executePendingTransactions();
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            if (f.getView() != null) {
                Object child = find(f.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }


}
