/*
 * Opens the payment records from the fee list's title bar, then checks the records screen against
 * the signed-in Backend. Five rows show on the first page and a sixth after a pull-up, with title,
 * record number and fee as shown. Tapping a record starts nothing. As.backend starts a signed-in
 * Backend for each test, and stop shuts it down.
 */
package com.norvero.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 4: the payment records, paged and read only, opened from the fee list's title bar. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = As.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listsThePaidFeesPageByPage() {
        PayListActivity fees = Robolectric.buildActivity(PayListActivity.class).setup().get();
        // The right button is looked up inside title_view, so the button found is the one in the
        // title bar.
        fees.findViewById(R.id.title_view).findViewById(R.id.btn_title_right).performClick();
        assertEquals(PayRecordActivity.class.getName(),
                shadowOf(fees).getNextStartedActivity().getComponent().getClassName());

        // Built without the intent started above, which shows the records screen needs no extras
        // from the fee list.
        PayRecordActivity activity = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        ListView list = As.list(activity);
        // The first page holds five records; the pull-up below appends one more, so the new record
        // sits at index 5.
        As.awaitRows(list, 5);
        assertEquals("秋季教辅资料费", As.text(As.row(list, 0), R.id.tv_title));
        assertEquals("缴费单号：JF2014090001", As.text(As.row(list, 0), R.id.tv_record_number));
        assertEquals("¥200.0", As.text(As.row(list, 0), R.id.tv_fee));

        activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
        As.awaitRows(list, 6);
        assertEquals("十一月午餐费", As.text(As.row(list, 5), R.id.tv_title));

        // Read only: a tap on a record opens nothing.
        list.performItemClick(As.row(list, 0), list.getHeaderViewsCount(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
