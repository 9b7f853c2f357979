/*
 * Helpers that the show tests share to sign in, drive dialogs and read list screens as a user
 * would see them. choose, tab, list, rows, header and contents find views through fragments and
 * adapters, and the adapter-based ones render each position with a null convertView to read its
 * text. photos writes small JPEG files into a given folder and returns their file Uris, ready to
 * feed into picker results.
 */
package com.norvero.schoolshow;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialog.FilterDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.schoolshow.fragment.ShowListFragment;

import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What a user of the show screens reads off them. */
final class Screens {
    private Screens() {
    }

    /** Starts the backend stand-in and signs the user in. */
    static Backend backend(String userId) throws IOException {
        Backend backend = new Backend();
        backend.signIn(userId);
        return backend;
    }

    /** Picks the item that reads text in the list dialog shown in fm. */
    static void choose(FragmentManager fm, String text) {
        // Runs pending main-thread work so that a dialog just shown is added to fm before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : fm.getFragments()) {
            // Uses the first added list dialog and skips any that are not added.
            if (f instanceof FilterDialogFragment && f.isAdded()) {
                ListView items = ((FilterDialogFragment<?>) f).getDialog().findViewById(R.id.list_view);
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < items.getAdapter().getCount(); i++) {
                    labels.add(text(items.getAdapter().getView(i, null, items), R.id.tv_item_name));
                }
                // An absent label fails the test with every label shown.
                int at = labels.indexOf(text);
                if (at < 0) {
                    throw new AssertionError(text + " not in " + labels);
                }
                items.performItemClick(null, at, at);
                // Lets the work started by the click run before the caller checks its results.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no list dialog shown");
    }

    /** Small distinct JPEG photos, as a picker hands them back. */
    static ArrayList<Uri> photos(File dir, int count) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The name carries the index and nanoTime, so repeated calls into one folder never
            // reuse a file name.
            File file = new File(dir, "photo" + uris.size() + "-" + System.nanoTime() + ".jpg");
            // Width 40 + i and colour 0x102030 × (i + 1) make every image differ: i = 0 gives
            // 40×30 in 0xFF102030, and i = 1 gives 41×30 in 0xFF204060.
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | (0x102030 * (i + 1)));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    static ShowListFragment tab(FragmentActivity activity, String type) {
        // Matches a tab by the type argument its fragment was created with; an unknown type fails
        // the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShowListFragment && type.equals(f.getArguments().getString("type"))) {
                return (ShowListFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The rows under the list's header, as the adapter draws them. */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Positions run from the header count up to the adapter count minus the footers, and a
        // list with no adapter yields an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The show header (the user's name and avatar) among the list's headers. */
    static View header(ListView list) {
        // Headers are told apart by holding a tv_user_name view, and the first such header is
        // returned.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (view.findViewById(R.id.tv_user_name) != null) {
                return view;
            }
        }
        throw new AssertionError("no show header");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The post texts of the rows, top to bottom. */
    static List<String> contents(ListView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, R.id.tv_show_text_content));
        }
        return texts;
    }
}
