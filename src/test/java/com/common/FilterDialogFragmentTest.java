/*
 * Checks FilterDialogFragment on a plain FragmentActivity. The dialog gets its items under "data"
 * and the caller's own bundle under "org_args". It must show one row per item. A row click must
 * hand the clicked item and that same bundle to the listener, and the dialog must then remove
 * itself.
 */
package com.common;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterDialogFragmentTest {
    @Test
    public void showsTheItemsAndHandsTheChosenOneToTheCaller() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(0, "", "一年级"));
        items.add(new DialogItem(1, "", "二年级"));
        // The three items differ in both their first argument and their name, so row 1 can be
        // checked by its text and by its index.
        items.add(new DialogItem(2, "", "三年级"));
        Bundle orgArgs = new Bundle();
        orgArgs.putString("from", "grade");
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", items);
        args.putBundle("org_args", orgArgs);
        FilterDialogFragment<DialogItem> dialog = new FilterDialogFragment<>();
        dialog.setArguments(args);
        // A two-element array lets the anonymous listener pass results out: element 0 holds the
        // filter and element 1 the returned bundle.
        final Object[] chosen = new Object[2];
        dialog.setListener(new FilterDialogFragment.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(IFilter filter, Bundle back) {
                chosen[0] = filter;
                chosen[1] = back;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "filter");
        // show() commits the fragment asynchronously; idling the main looper runs the transaction
        // and creates the dialog's view.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = dialog.getDialog().findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        // Building row 1 with no recycled view checks the adapter's binding without waiting for
        // the list to lay out.
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_name);
        assertEquals("二年级", second.getText().toString());

        // Passes position 1 with a null view and id 1, as a tap on the second row would.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((DialogItem) chosen[0]).index);
        // The bundle handed back carries the "from" value given under "org_args".
        assertEquals("grade", ((Bundle) chosen[1]).getString("from"));
        // Choosing an item must dismiss the dialog, so it is no longer added.
        assertFalse(dialog.isAdded());
    }
}
