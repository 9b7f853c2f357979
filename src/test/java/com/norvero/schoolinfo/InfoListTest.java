/*
 * One Robolectric test takes InfoActivity for user u1001 through paging: the first load holds five
 * notices, a pull-up adds the sixth from the next page, and a pull-down reloads only the first
 * page. The pull callbacks are called directly on the activity instead of through a gesture. A
 * click on row 1 then starts the detail screen with that notice's mail id.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the notices list pages through the inbox, reloads on pull-down, opens one. */
@RunWith(RobolectricTestRunner.class)
public class InfoListTest {
    Backend backend;

    @Before
    public void start() throws Exception {
        backend = SI.backend("u1001");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void pagesReloadsAndOpensANotice() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        Backend.await(() -> activity.infos.size() == 5);
        ListView list = SI.list(activity.getWindow().getDecorView(), R.id.pull_refresh_list);
        assertEquals("第6条班级通知：请按时到校。", SI.rowText(list, 1, R.id.tv_info_content));

        // Pull up: the second page holds the last notice.
        activity.onPullUpToRefresh(activity.listView);
        Backend.await(() -> activity.infos.size() == 6);
        assertEquals("第1条班级通知：请按时到校。", activity.infos.get(5).content);

        // Pull down: back to the first page only.
        activity.onPullDownToRefresh(activity.listView);
        // Both the size and the page counter are checked, because the size alone would match the
        // state before the pull-up.
        Backend.await(() -> activity.infos.size() == 5 && activity.page == 2);

        // Row 1 is the m6 notice read above, so the started intent carries m6.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m6", next.getStringExtra("mail_id"));
    }
}
