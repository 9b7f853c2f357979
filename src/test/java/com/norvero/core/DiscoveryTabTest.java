package com.norvero.core;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.common.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.activity.DiscoveryEduActivity;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.OnlineVideoActivity;
import com.norvero.entity.PushInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aStudentSeesNoPointsTasksAndTheEntriesOpenTheMallNewsAndVideos() {
        MainEntryActivity main = Tabs.open(backend, "u1001");
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_EDUCATION);
        View page = Tabs.show(main, "tag_discovery").getView();
        assertEquals(View.GONE, page.findViewById(R.id.tv_ji_fen_task).getVisibility());

        page.findViewById(R.id.tv_school_mall).performClick();
        Core.started(main, "com.norvero.schoolmall.MallEntryActivity");
        page.findViewById(R.id.tv_video_online).performClick();
        Core.started(main, OnlineVideoActivity.class);
        page.findViewById(R.id.tv_edu_info).performClick();
        Core.started(main, DiscoveryEduActivity.class);
        // Opening the news clears its pushed count.
        assertEquals(0, PushInfo.getCount(main, PushInfo.TYPE_SCHOOL_EDUCATION));
    }

    @Test
    public void aTeacherOpensThePointsTasksFromTheTab() {
        MainEntryActivity main = Tabs.open(backend, "u1003");
        PushInfo.increase(main, PushInfo.TYPE_DOU_TASK);
        View page = Tabs.show(main, "tag_discovery").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_ji_fen_task).getVisibility());
        page.findViewById(R.id.tv_ji_fen_task).performClick();
        Core.started(main, "com.norvero.assist.TaskListActivity");
        assertEquals(0, PushInfo.getCount(main, PushInfo.TYPE_DOU_TASK));
    }

    @Test
    public void educationNewsArePagedAndOpenTheirPageOrTheirProduct() {
        backend.signIn("u1001");
        DiscoveryEduActivity edu = Robolectric.buildActivity(DiscoveryEduActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) edu.findViewById(R.id.pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        await(() -> Core.rows(list).size() == 5);
        assertEquals("如何培养孩子的阅读习惯", Core.texts(list, R.id.tv_title).get(0));
        edu.onPullUpToRefresh(ptr);
        await(() -> Core.rows(list).size() == 6);
        assertEquals("期中复习建议", Core.texts(list, R.id.tv_title).get(5));

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent product = Core.started(edu, "com.norvero.schoolmall.ProductDetailActivity");
        assertEquals("p01", product.getStringExtra("product_id"));
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent web = Core.started(edu, WebViewActivity.class);
        assertEquals("http://127.0.0.1/edu/e03.html", web.getStringExtra("url"));

        // Pulling down starts again from the first page.
        edu.onPullDownToRefresh(ptr);
        await(() -> Core.rows(list).size() == 5);
    }
}
