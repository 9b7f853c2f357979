package com.norvero.realtime;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the live video tests read off the screens. */
final class Live {
    private Live() {
    }

    /** The inner list of the pull-to-refresh list in view. */
    /** Removes the backend's rows of the table whose field holds the value. */
    static void removeRows(Backend backend, String table, String field, String value) {
        JsonArray rows = backend.server.data().table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (value.equals(rows.get(i).getAsJsonObject().get(field).getAsString())) {
                rows.remove(i);
            }
        }
    }

    static ListView list(View view) {
        return ((PullToRefreshListView) view.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The list's own rows (the refresh headers and footers left out). */
    static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    static List<String> cameraNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object item : items(list)) {
            names.add(((MyCameraInfo) item).cameraName);
        }
        return names;
    }

    /** Clicks the row holding item, as a finger on the list does. */
    static void click(ListView list, Object item) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == item) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + item);
    }

    static Intent started(Activity activity, String className) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }
}
