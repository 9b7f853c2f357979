package com.norvero.assist;

import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.assist.entity.PayAssistInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Job 1: the fees to pay, paged, multi-select with a running total; none selected is refused. */
@RunWith(RobolectricTestRunner.class)
public class PayListTest {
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
    public void selectsFeesWithARunningTotalPageByPage() {
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class).setup().get();
        ListView list = As.list(activity);
        // The first page holds five fees.
        As.awaitRows(list, 5);
        assertEquals("教辅资料费", As.text(As.row(list, 0), R.id.tv_title));
        assertEquals("截止日期：20150310", As.text(As.row(list, 1), R.id.tv_deadline));
        // All of a page come selected, the total counting them all.
        assertEquals("合计：¥760.50", As.text(activity.getWindow().getDecorView(), R.id.tv_total_fee));

        // Unticking the uniform fee (180.5) takes it off the total.
        As.row(list, 1).findViewById(R.id.iv_checked).performClick();
        // 760.50 - 180.50 = 580.00.
        assertEquals("合计：¥580.00", As.text(activity.getWindow().getDecorView(), R.id.tv_total_fee));

        // The next page comes with a pull up; everything is selected again.
        activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
        // The pull up adds one fee, for six rows. The earlier untick does not survive it.
        As.awaitRows(list, 6);
        assertEquals("兴趣班费", As.text(As.row(list, 5), R.id.tv_title));
        // The sixth fee adds 1210.50 - 760.50 = 450.00.
        assertEquals("合计：¥1210.50", As.text(activity.getWindow().getDecorView(), R.id.tv_total_fee));

        // Going on takes the selected fees to their description.
        Views.clickText(activity.getWindow().getDecorView(), "去缴费");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayDescActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<PayAssistInfo> chosen = next.getParcelableArrayListExtra("pay_assist_list");
        // All six selected fees travel in "pay_assist_list", across both pages.
        assertEquals(6, chosen.size());
    }

    @Test
    public void goingOnWithNothingSelectedIsRefused() {
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class).setup().get();
        As.awaitRows(As.list(activity), 5);
        // "全选" toggles: everything selected, so a tap clears the selection.
        Views.clickText(activity.getWindow().getDecorView(), "全选");
        // With nothing selected, the total reads ¥0.00.
        assertEquals("合计：¥0.00", As.text(activity.getWindow().getDecorView(), R.id.tv_total_fee));

        Views.clickText(activity.getWindow().getDecorView(), "去缴费");
        As.awaitToast("请选择要缴纳的费用");
        // The refusal starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
