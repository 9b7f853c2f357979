package com.norvero.schoolmall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user of the mall screens reads off them, and the screens they open. */
final class Mall {
    private Mall() {
    }

    /**
     * Mall lists sit inside a PullToRefreshListView; its inner ListView holds the headers, rows
     * and footers.
     */
    static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The header of the list that holds the view of the given id. */
    static View header(ListView list, int id) {
        // Headers take the first adapter positions; each one is drawn anew with no recycled view.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (header.findViewById(id) != null) {
                return header;
            }
        }
        throw new AssertionError("no header holds " + id);
    }

    /** The rows under the list's headers, as the adapter draws them. */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Skips both headers and footers; a list with no adapter yet gives no rows.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** The next screen the activity started, checked to be of the given class. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes the started Intent off the queue, so each started screen can be checked only once;
        // a missing Intent or another class fails.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but got " + intent);
        }
        return intent;
    }
}
