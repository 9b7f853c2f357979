/*
 * Robolectric tests check the school and class tabs of the show list, and a personal list, against
 * a Backend created for u1001, polling with await until posts load. Between loads the tests edit
 * the schoolshow_posts table and call the refresh listeners directly. This checks paging,
 * reordering by lastUpdatedTime, and a refresh that finds nothing.
 */
package com.norvero.schoolshow;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.schoolshow.fragment.ShowListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ShowListTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void schoolAndClassTabsPageThroughPostsAndRefresh() {
        ShowListActivity activity = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        // "S" selects the school tab's fragment, whose first page holds five posts.
        ShowListFragment school = Screens.tab(activity, "S");
        ListView schoolList = Screens.list(school.getView());
        await(() -> Screens.rows(schoolList).size() == 5);
        // The list header and the first row name different people, so the header is checked
        // separately from the rows.
        assertEquals("Lin Fang", Screens.text(Screens.header(schoolList), R.id.tv_user_name));
        assertEquals(Arrays.asList("班级读书角建好了", "期中考试安排已发布", "四年级一班的手工作品", "第一次发动态",
                "学校运动会下周五举行"), Screens.contents(schoolList));
        assertEquals("Wang Li", Screens.text(Screens.rows(schoolList).get(0), R.id.tv_user_name));

        // Pulling up brings the next page under the first.
        PullToRefreshListView pull = school.getView().findViewById(R.id.pull_refresh_list);
        // Pulling up appends page two: five rows plus two make seven, and the last one is at index
        // 6.
        school.onPullUpToRefresh(pull);
        await(() -> Screens.rows(schoolList).size() == 7);
        assertEquals("今天三年级一班开展了植树活动", Screens.contents(schoolList).get(6));

        // Someone posts meanwhile; pulling down starts again from the newest.
        backend.server.data().table("schoolshow_posts").get(2).getAsJsonObject().addProperty("lastUpdatedTime", "2026-12-09 08:00:00");
        school.onPullDownToRefresh(pull);
        await(() -> Screens.rows(schoolList).size() == 5 && Screens.contents(schoolList).get(0).equals("学校运动会下周五举行"));

        // The class tab holds only posts of people sharing a class with the user.
        ListView classList = Screens.list(Screens.tab(activity, "C").getView());
        await(() -> Screens.rows(classList).size() == 4);
        assertEquals(Arrays.asList("班级读书角建好了", "第一次发动态", "周末和孩子一起读完了一本书", "今天三年级一班开展了植树活动"),
                Screens.contents(classList));
    }

    @Test
    public void aRefreshThatFindsNoPostsEmptiesTheList() {
        ShowListActivity activity = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        ShowListFragment school = Screens.tab(activity, "S");
        ListView schoolList = Screens.list(school.getView());
        await(() -> Screens.rows(schoolList).size() == 5);
        // A personal list for u3001 is loaded too, so that one emptied table can be checked
        // against both screens.
        PersonalShowListActivity personal = Robolectric.buildActivity(PersonalShowListActivity.class,
                new Intent().putExtra("user_id", "u3001").putExtra("user_name", "Wang Li")).setup().get();
        ListView ownList = Screens.list(personal.getWindow().getDecorView());
        await(() -> Screens.rows(ownList).size() == 2);

        JsonArray posts = backend.server.data().table("schoolshow_posts");
        // Removing from index 0 until the size is zero empties the array in place rather than
        // replacing it in the table.
        while (posts.size() > 0) {
            posts.remove(0);
        }
        // Both refreshes run before a single await, which needs both lists to be empty.
        school.onPullDownToRefresh(school.getView().findViewById(R.id.pull_refresh_list));
        personal.onPullDownToRefresh(personal.findViewById(R.id.pull_refresh_list));
        await(() -> Screens.rows(schoolList).isEmpty() && Screens.rows(ownList).isEmpty());
    }
}
