package com.norvero.assist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;

import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Shared steps of the assist tests: the backend, list rows and toasts. */
final class As {
    private As() {
    }

    /**
     * Starts the backend signed in as u1001. The part's URLs are the base with its path hidden
     * ("") and the code appended, so the base is given its closing "/".
     */
    static Backend backend() throws Exception {
        Backend backend = new Backend();
        // Each call appends one more "/" to the property.
        System.setProperty("norvero.server", System.getProperty("norvero.server") + "/");
        // The points screens read the frozen points the app stores at sign-in.
        backend.server.data().find("users", "userId", "u1001").addProperty("frozenDous", "0");
        // The row is edited before sign-in so the stored frozen points include frozenDous.
        backend.signIn("u1001");
        return backend;
    }

    static JsonObject row(Backend backend, String table, String field, String value) {
        return backend.server.data().find(table, field, value);
    }

    static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The adapter's row count (headers of the pull-to-refresh list left out). */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Footers are left out too. With one header and no footer, an adapter count of 6 gives 5
        // rows.
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of row i as the list shows it. */
    static View row(ListView list, int i) {
        // i counts data rows only. With one header, row 0 is adapter position 1.
        int position = i + list.getHeaderViewsCount();
        // No view is passed for recycling, so each call builds a new view. Two calls for the same
        // row give two different views.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void awaitRows(ListView list, int n) {
        // Waits for an exact count, not for at least n rows.
        Backend.await(() -> rows(list) == n);
    }

    static void awaitToast(String text) {
        // Only the latest toast is compared. An earlier toast with this text no longer counts once
        // a newer one is shown.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }


}
