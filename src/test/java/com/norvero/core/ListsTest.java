/*
 * Tests the core list screens, with user u1001 signed in before each test. The menu and school
 * news lists show five rows, grow to six on pull-up and go back to five on pull-down. Tapping a
 * row opens WebViewActivity with that entry's title and address. The video list hands the tapped
 * entry's address to the player, which starts it. The discovery tab's recommendation list opens
 * its page. Rows are read through Core, so headers of the pull-to-refresh lists are skipped, and
 * click positions add getHeaderViewsCount.
 */
package com.norvero.core;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.VideoView;

import com.common.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.activity.DiscoveryRecActivity;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.MenuListActivity;
import com.norvero.activity.OnlineVideoActivity;
import com.norvero.activity.OnlineVideoPlayActivity;
import com.norvero.activity.SchoolNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends CoreTestCase {

    @Before
    public void setUp() {
        // JUnit runs the superclass @Before first, so the backend already exists here.
        backend.signIn("u1001");
    }

    @Test
    public void theSchoolsMenusArePagedRefreshedAndOpenTheirPage() {
        MenuListActivity menus = Robolectric.buildActivity(MenuListActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) menus.findViewById(R.id.pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        // The first page holds five rows.
        await(() -> Core.rows(list).size() == 5);
        assertEquals("第12周菜谱", Core.texts(list, R.id.tv_title).get(0));
        // Calling the pull-up handler directly loads the next page, which adds one row at index 5.
        menus.onPullUpToRefresh(ptr);
        // Another school's menu is not listed.
        await(() -> Core.rows(list).size() == 6);
        assertEquals("第7周菜谱", Core.texts(list, R.id.tv_title).get(5));
        // Pull-down reloads the first page in place of what was listed.
        menus.onPullDownToRefresh(ptr);
        await(() -> Core.rows(list).size() == 5);

        // Header count + 1 is the second data row, whose title and address are checked below.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent page = Core.started(menus, WebViewActivity.class);
        assertEquals("第11周菜谱", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/menu/m02.html", page.getStringExtra("url"));
    }

    @Test
    public void schoolNewsArePagedAndOneOpensInTheWebView() {
        SchoolNewsActivity news = Robolectric.buildActivity(SchoolNewsActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) news.findViewById(R.id.pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        await(() -> Core.rows(list).size() == 5);
        assertEquals(Arrays.asList("春季运动会圆满结束", "三年级开展读书月活动", "校园开放日通知", "科技节作品展", "家长会安排"),
                Core.texts(list, R.id.titleNewsItem));
        news.onPullUpToRefresh(ptr);
        await(() -> Core.rows(list).size() == 6);
        assertEquals("2026-01-12 11:00", Core.texts(list, R.id.timeNewsItem).get(5));

        // Header count + 2 is the third news item. The page title is fixed rather than taken from
        // the item.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent page = Core.started(news, WebViewActivity.class);
        assertEquals("新闻详情", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/news/n03.html", page.getStringExtra("url"));
    }

    @Test
    public void aTappedVideoPlaysItsAddress() {
        OnlineVideoActivity videos = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
        ListView list = (ListView) videos.findViewById(R.id.list_view);
        // This list is checked without a wait, and its position 2 is the third entry, since a
        // plain ListView here has no header.
        assertEquals(4, Core.rows(list).size());
        assertEquals("陈老师2016年PMP课件视频版3", Core.texts(list, R.id.tv_title).get(2));
        list.performItemClick(null, 2, 2);
        Intent play = Core.started(videos, OnlineVideoPlayActivity.class);
        // The address is passed on exactly as listed, with its encoded slash.
        assertEquals("http://media.example/movie%2Fpmp2016003.avi", play.getStringExtra("url"));

        // The player is built from the very intent the list started.
        OnlineVideoPlayActivity player = Robolectric.buildActivity(OnlineVideoPlayActivity.class, play).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(Uri.parse("http://media.example/movie%2Fpmp2016003.avi").toString(),
                shadowOf(view).getVideoURIString());
        // Either the view reports playing or its shadow records that start was called.
        assertTrue(view.isPlaying() || shadowOf(view).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
    }

    @Test
    public void theDiscoveryTabsRecommendationsOpenTheirPage() {
        MainEntryActivity main = Core.open(backend, "u1001");
        // Core.show switches to the discovery tab and returns its fragment.
        Core.show(main, "tag_discovery").getView().findViewById(R.id.tv_recommend).performClick();
        // The intent started by the main screen is used to build the recommendation screen.
        DiscoveryRecActivity rec = Robolectric.buildActivity(DiscoveryRecActivity.class,
                Core.started(main, DiscoveryRecActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) rec.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> Core.rows(list).size() == 2);
        assertEquals(Arrays.asList("本月阅读之星", "优秀作业榜"), Core.texts(list, R.id.tv_title));
        // Header count + 1 is the second recommendation.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals("http://127.0.0.1/rec/r02.html", Core.started(rec, WebViewActivity.class).getStringExtra("url"));
    }
}
