/*
 * Robolectric tests drive the points screen, the exchange form and the referrer screens against a
 * backend created before each test and stopped after it. Each test builds an activity, waits for
 * rows or a toast to appear, and then checks the texts on screen. The exchange test also checks
 * the rows the backend's data holds. The title bar's menu is reached through pickFromMenu, which
 * clicks the right-hand title button, picks an entry from the dialog fragment that click shows,
 * and returns the intent the activity then starts.
 */
package com.norvero.assist;

import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.common.dialog.FilterDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 5: my points with their changes, my referrers and their second-level referrers. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Set in start and stopped in stop, so every test runs against its own backend, and that
     * backend is stopped even when an assertion fails.
     */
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
    public void showsMyPointsAndTheirChangesPageByPage() {
        // setup() takes the activity through create, start and resume. The header values below are
        // read without waiting.
        MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        assertEquals("30", As.text(activity.getWindow().getDecorView(), R.id.tv_ji_fen_value));
        assertEquals("冻结积分：0", As.text(activity.getWindow().getDecorView(), R.id.tv_ji_fen_freeze));
        ListView list = As.list(activity);
        // Rows arrive asynchronously, so the test waits for the five rows of the first page before
        // reading any of them.
        As.awaitRows(list, 5);
        assertEquals("推荐新用户奖励", As.text(As.row(list, 0), R.id.tv_remark));
        assertEquals("+10", As.text(As.row(list, 0), R.id.tv_value));
        assertEquals("-20", As.text(As.row(list, 2), R.id.tv_value));
        // The refresh callback is called directly instead of through a gesture. Going from five
        // rows to six shows that the next page adds one row to the list.
        activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
        As.awaitRows(list, 6);

        // The title bar's menu opens the exchange records.
        assertEquals(ExchangeLogActivity.class.getName(), pickFromMenu(activity, 0).getComponent().getClassName());
    }

    /** Opens the points screen's title bar menu, picks the item at the index and returns the screen it opens. */
    private static Intent pickFromMenu(MyPointActivity activity, int index) {
        // Clicking the right-hand title button shows the menu.
        activity.findViewById(R.id.btn_title_right).performClick();
        // Draining the main looper runs the pending fragment transaction, so the menu's dialog
        // exists before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment<?> menu = null;
        // The loop keeps the last fragment in the manager. The cast throws if that fragment is not
        // a FilterDialogFragment. If there are no fragments, menu stays null and the next line
        // throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            menu = (FilterDialogFragment<?>) f;
        }
        ListView items = menu.getDialog().findViewById(R.id.list_view);
        // A null view is passed, and the position and id both equal the index. For example, index
        // 0 opens the exchange records and index 2 opens the referrers.
        items.performItemClick(null, index, index);
        // getNextStartedActivity removes the intent it returns. It gives null when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anExchangeNeedsTheAlipayAccount() {
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // The grid is filled from the backend, so the test waits for its three items before
        // picking the third one.
        Backend.await(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        ((EditText) activity.findViewById(R.id.et_pay_name)).setText("林芳");
        // Only the name is filled in, so this submit should be refused with the toast that asks
        // for the account.
        Views.clickText(activity.getWindow().getDecorView(), "提交");
        As.awaitToast("请输入支付宝帐号");

        ((EditText) activity.findViewById(R.id.et_pay_account)).setText("fang@example.com");
        Views.clickText(activity.getWindow().getDecorView(), "提交");
        As.awaitToast("兑换申请已提交");
        // Success is checked in the backend's data as well as through the toast: u1001's
        // frozenDous is "20", and the exchange log table holds two rows.
        assertEquals("20", As.row(backend, "users", "userId", "u1001").get("frozenDous").getAsString());
        assertEquals(2, backend.server.data().table("assist_exchange_logs").size());
    }

    @Test
    public void showsMyReferrersAndTheirs() {
        // The points screen's title bar menu opens my referrers.
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        // Menu index 2 opens the referrers, while index 0 opened the exchange records.
        Intent opened = pickFromMenu(points, 2);
        assertEquals(MyReferrerActivity.class.getName(), opened.getComponent().getClassName());
        // The intent from the menu is handed to the referrer activity, so it starts with whatever
        // extras the menu put in.
        MyReferrerActivity activity = Robolectric.buildActivity(MyReferrerActivity.class, opened).setup().get();
        ListView list = As.list(activity);
        As.awaitRows(list, 5);
        // The header counts load together with the list and are read once the first page is in.
        assertEquals("6 一级推荐", As.text(activity.getWindow().getDecorView(), R.id.tv_primary_referrer));
        assertEquals("3 二级推荐", As.text(activity.getWindow().getDecorView(), R.id.tv_secondary_referrer));
        assertEquals("王小明家长", As.text(As.row(list, 0), R.id.tv_name));
        assertEquals("推荐了2人", As.text(As.row(list, 0), R.id.tv_referrer_count));
        activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
        As.awaitRows(list, 6);

        // ListView positions count header views, so the header count is the first data row. The
        // row view and id 0 belong to that same row.
        list.performItemClick(As.row(list, 0), list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("r01", next.getStringExtra("user_id"));
        MySubReferrerActivity sub = Robolectric.buildActivity(MySubReferrerActivity.class, next).setup().get();
        ListView subList = As.list(sub);
        As.awaitRows(subList, 2);
        assertEquals("周敏家长", As.text(As.row(subList, 1), R.id.tv_name));
        // Loading the sub-referrer list starts no further screen.
        assertNull(shadowOf(sub).getNextStartedActivity());
    }
}
