package com.norvero.schoolinfo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Shared steps of the school info tests. */
final class SI {
    private SI() {
    }

    /**
     * Starts the backend signed in as the given user. The part's URLs are the base with its path
     * hidden ("") and the operation code appended, so the base is given a path of its own ending
     * in "/" (not a bare "/": the common layer's "/boss/appbase/" would then start with "//").
     */
    static Backend backend(String userId) throws Exception {
        Backend backend = new Backend();
        // This appends "/app/" to the server property already set, and it must happen before
        // signIn.
        System.setProperty("norvero.server", System.getProperty("norvero.server") + "/app/");
        backend.signIn(userId);
        return backend;
    }

    static JsonObject row(Backend backend, String table, String field, String value) {
        // The tests expect null when no row matches.
        return backend.server.data().find(table, field, value);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ListView list(View root, int pullToRefreshId) {
        // The pull-to-refresh widget wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) root.findViewById(pullToRefreshId)).getRefreshableView();
    }

    /** The text of a list row's view, the row built by the list's adapter. */
    static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, whether or not the list has laid
        // itself out.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, id);
    }

    static String toast() {
        // Only the latest toast is seen; each new one hides the earlier text.
        return ShadowToast.getTextOfLatestToast();
    }
}
