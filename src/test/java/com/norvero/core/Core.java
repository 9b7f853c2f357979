/*
 * Helpers for the core-screen tests. They read text from views and adapter rows, collect visible
 * text in tree order, check the next started activity, and open the signed-in main screen and
 * switch its tabs. rows and texts build each row through the adapter's getView rather than reading
 * laid-out children, so rows off screen count too.
 */
package com.norvero.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import com.norvero.activity.MainEntryActivity;
import org.robolectric.Robolectric;
import testsupport.Backend;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user of the core screens reads off them, the screens they open, and the main screen. */
final class Core {
    /**
     * Only static helpers, so no instance is made.
     */
    private Core() {
    }

    /**
     * The view under the id must be a TextView, otherwise the cast fails.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows under the list's headers, as the adapter draws them. */
    static List<View> rows(AdapterView<?> list) {
        // A ListView's adapter includes its header and footer views, so only positions top up to
        // count − bottom are data. For example, one header and five items give a count of 6 and
        // rows 1 to 5.
        int top = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int bottom = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // A null adapter yields an empty list.
        for (int i = top; adapter != null && i < adapter.getCount() - bottom; i++) {
            // A null convertView makes the adapter build a fresh view for each row.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** Every visible text under the view, in order. */
    static List<String> allTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The next screen the activity started, checked to be of the given class. */
    static Intent started(Activity activity, Class<?> screen) {
        return started(activity, screen.getName());
    }

    static Intent started(Activity activity, String screen) {
        // getNextStartedActivity consumes the intent, so a second call checks the start after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A missing intent or one without a component fails, and the message shows the intent
        // found.
        if (intent == null || intent.getComponent() == null || !screen.equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen + " but got " + intent);
        }
        return intent;
    }

    /** Signs in as the login screen leaves the user (with the IM token the login issued). */
    static MainEntryActivity open(Backend backend, String userId) {
        // The user's row is given an IM token made from the user id before signing in, so the main
        // screen finds one when it loads.
        backend.server.data().find("users", "userId", userId).addProperty("rongAccessToken", userId + "@rong-stand-in");
        backend.signIn(userId);
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        Backend.await(() -> true);
        return main;
    }

    static Fragment show(MainEntryActivity main, String tag) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Runs the tab switch's fragment transaction, so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
