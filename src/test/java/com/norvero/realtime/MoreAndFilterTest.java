/*
 * Two tests of the live section's side screens against a backend signed in as u1001. The first
 * follows clicks from the live home's more icon into MoreActivity, and from there to favourites
 * and devices, checking each started class with Live.started. It then hosts MineFragment in a bare
 * FragmentActivity to check that its rows start nothing. The second shows a FilterDialogFragment
 * over the school access rights inside FilterHost, which records what onFilterSelected hands back,
 * so the test can tell that the choice arrives only on confirm.
 */
package com.norvero.realtime;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.norvero.realtime.activity.MoreActivity;
import com.norvero.realtime.activity.MyDeviceListActivity;
import com.norvero.realtime.activity.MyFavoriteListActivity;
import com.norvero.realtime.activity.RealTimeEntryActivity;
import com.norvero.realtime.entity.AccessRight;
import com.norvero.realtime.entity.IFilter;
import com.norvero.realtime.fragment.FilterDialogFragment;
import com.norvero.realtime.fragment.MainLiveFragment;
import com.norvero.realtime.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the more screen and the mine page, and the filter dialog that picks one item. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndFilterTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void moreOpensFavouritesAndDevicesAndMineShowsItsRows() {
        RealTimeEntryActivity home = Robolectric.buildActivity(RealTimeEntryActivity.class).setup().get();
        MainLiveFragment live = (MainLiveFragment) home.getSupportFragmentManager().findFragmentByTag("tag_live");
        live.getView().findViewById(R.id.iv_more).performClick();
        // Only the started intent is checked here; MoreActivity is built on its own below, because
        // Robolectric does not launch it.
        Live.started(home, MoreActivity.class.getName());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        more.findViewById(R.id.tv_favorites).performClick();
        Live.started(more, MyFavoriteListActivity.class.getName());
        more.findViewById(R.id.tv_my_device).performClick();
        Live.started(more, MyDeviceListActivity.class.getName());
        more.findViewById(R.id.btn_title_left).performClick();
        assertTrue(more.isFinishing());

        // The mine page lists its rows; they lead nowhere yet.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        assertEquals("修改密码", ((TextView) host.findViewById(R.id.tv_change_pwd)).getText().toString());
        host.findViewById(R.id.tv_clear_cache).performClick();
        host.findViewById(R.id.btn_exit).performClick();
        // Clearing the cache and exiting start no screen and leave the host open.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }

    @Test
    public void filterMarksTheChosenItemAndHandsItBackOnlyOnConfirm() {
        FilterHost host = Robolectric.buildActivity(FilterHost.class).setup().get();
        FilterDialogFragment<AccessRight> filter = show(host, 1);
        ListView list = filter.getDialog().findViewById(R.id.list_view);
        // loadSchoolAccessRight gives four rows; row 1 carries the check mark because
        // selected_index is 1.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_check).getVisibility());
        // Clicking row 3 moves the check mark from row 1, but nothing reaches the host yet.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.iv_check).getVisibility());
        assertNull(host.chosen);
        filter.getDialog().findViewById(R.id.btn_title_right).performClick();
        // Confirm hands back the row 3 item, whose code is "33", together with the filter_type 7
        // set in the arguments.
        assertEquals("33", host.chosen.getCode());
        assertEquals(7, host.type);

        // Cancel closes without an answer.
        host.chosen = null;
        // Reopens the dialog with row 0 marked, to test cancelling.
        filter = show(host, 0);
        filter.getDialog().findViewById(R.id.btn_title_left).performClick();
        // Idles so the dismissal transaction runs before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.chosen);
        assertFalse(filter.isAdded());
    }

    /**
     * Builds the arguments: the rights as a parcelable list under "data", a filter_type that comes
     * back with the answer, and the index to mark. It shows the dialog and idles the looper, so
     * the Dialog exists when this returns.
     */
    private static FilterDialogFragment<AccessRight> show(FilterHost host, int selected) {
        FilterDialogFragment<AccessRight> filter = new FilterDialogFragment<>();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", AccessRight.loadSchoolAccessRight());
        args.putInt("filter_type", 7);
        args.putInt("selected_index", selected);
        filter.setArguments(args);
        filter.show(host.getSupportFragmentManager(), "观看权限");
        shadowOf(Looper.getMainLooper()).idle();
        return filter;
    }

    /** A screen that takes the filter's answer, as DeviceDetailActivity does. */
    public static class FilterHost extends FragmentActivity implements FilterDialogFragment.FilterSelectListener {
        /**
         * Stays null until a confirm delivers a choice; the test resets it before the second
         * dialog.
         */
        IFilter chosen;
        /**
         * Holds the filter_type passed back with the choice, so the test can check it is the 7
         * given in the arguments.
         */
        int type;

        @Override
        public void onFilterSelected(IFilter filter, int filterType) {
            chosen = filter;
            type = filterType;
        }
    }
}
