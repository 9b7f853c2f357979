package com.norvero.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.common.WebViewActivity;
import com.norvero.R;
import com.norvero.activity.MainEntryActivity;
import com.norvero.entity.PushInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ViewPager banner(View home) {
        ViewGroup top = (ViewGroup) home.findViewById(R.id.layout_top);
        return (ViewPager) top.getChildAt(0);
    }

    @Test
    public void bannersComeFromTheServerAndEachModuleIconOpensItsScreenWithItsPushCount() {
        MainEntryActivity main = Tabs.open(backend, "u1001");
        View home = Tabs.show(main, "tag_home").getView();
        await(() -> banner(home).getAdapter().getCount() == 2);

        // The second banner names a page: a tap opens it.
        ViewPager pager = banner(home);
        pager.setCurrentItem(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        while (web != null && !WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/banner/open-day.html", web.getStringExtra("url"));

        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        assertEquals(Arrays.asList("校园播报", "班级相册", "家校圈", "考勤信息", "家校互动", "广播通知", "课程表", "每周菜谱", "缴费助手"),
                Core.texts(toList(grid), R.id.tv_name));

        // A pushed school news shows on its icon until its screen was visited.
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_NEWS);
        await(() -> Core.rows(toList(grid)).get(0).findViewById(R.id.tv_count).getVisibility() == View.VISIBLE);
        assertEquals("1", Core.text(Core.rows(toList(grid)).get(0), R.id.tv_count));

        String[] screens = {"com.norvero.activity.SchoolNewsActivity", "com.norvero.schoolshow.ClassAlbumActivity",
                "com.norvero.schoolshow.ShowListActivity", "com.norvero.schoolinfo.AttendanceActivity",
                "com.norvero.schoolinfo.InfoActivity", "com.norvero.schoolinfo.MailActivity",
                "com.norvero.schoolinfo.TimetableActivity", "com.norvero.activity.MenuListActivity",
                "com.norvero.assist.PayListActivity"};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            if (i == 0) {
                shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
        }
        await(() -> Core.rows(toList(grid)).get(0).findViewById(R.id.tv_count).getVisibility() == View.GONE);
        assertEquals(0, PushInfo.getCount(main, PushInfo.TYPE_SCHOOL_NEWS));
    }

    /** The grid's adapter read as a list's rows. */
    private static android.widget.ListView toList(GridView grid) {
        android.widget.ListView list = new android.widget.ListView(grid.getContext());
        list.setAdapter(grid.getAdapter());
        return list;
    }
}
