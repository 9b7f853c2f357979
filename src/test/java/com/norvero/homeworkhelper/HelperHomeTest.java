/*
 * Drives HelperHomeActivity and its ViewPager of ProblemListFragments against a fresh Backend
 * signed in as u1001. It checks the open tab's paging, the grade and subject filter, opening a
 * problem's detail and the resolved tab. It also holds helpers the other tests call: contents
 * reads problem texts from a list, click taps the first view showing a text, and idle moves the
 * paused main looper forward.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.homeworkhelper.fragment.ProblemListFragment;
import com.norvero.homeworkhelper.view.XGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 1: the home page lists problems by status, grade and subject, page by page. */
@RunWith(RobolectricTestRunner.class)
public class HelperHomeTest {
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

    /**
     * Checks every adapter position and skips null items, which header or footer positions give,
     * so the result holds only problem contents in list order. A non-null item that is not a
     * Problem would throw ClassCastException.
     */
    static List<String> contents(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row != null) {
                texts.add(((com.norvero.homeworkhelper.entity.Problem) row).content);
            }
        }
        return texts;
    }

    /** Clicks the view of the activity that shows text, as a user taps it. */
    static void click(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The first match in view-tree order is clicked. If no view shows the text, get(0) throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void idle(long millis) {
        // Under Robolectric's paused looper, posted work runs only as the fake clock moves. This
        // advances the clock by millis and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listsOpenProblemsPageByPageAndFiltersByGradeAndSubject() {
        HelperHomeActivity home = Robolectric.buildActivity(HelperHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.view_pager_detail);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the open-problems page.
        ProblemListFragment open = (ProblemListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        PullToRefreshListView refresh = open.getView().findViewById(R.id.pull_refresh_list);
        ListView list = refresh.getRefreshableView();
        // The first page holds five open problems, the newest first.
        await(() -> contents(list).size() == 5);
        assertEquals("鸡兔同笼，头35个，脚94只，鸡和兔各几只？", contents(list).get(0));

        // Pulling up loads the next page: the two older open problems are added.
        open.onPullUpToRefresh(refresh);
        await(() -> contents(list).size() == 7);
        assertEquals("一个正方形周长是24厘米，面积是多少？", contents(list).get(6));
        // Adapter position 2 is a problem row with one answer. 1 + 3 skips one header row to reach
        // the fourth problem.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("1个回答", ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("数学", ((TextView) list.getAdapter().getView(1 + 3, null, list)
                .findViewById(R.id.tv_subject_name)).getText().toString());

        // The title opens the filter: pick grade 3 and math, then done.
        home.findViewById(R.id.btn_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout content = dialog.findViewById(R.id.layout_content);
        // The dialog's content holds the grade grid at child 1, the subject grid at child 3 and
        // the done button at child 4.
        XGridView grades = (XGridView) content.getChildAt(1);
        XGridView subjects = (XGridView) content.getChildAt(3);
        // Grade item 3 with subject item 2 gives the title checked below. Only two open problems
        // match it.
        grades.performItemClick(null, 3, 3);
        subjects.performItemClick(null, 2, 2);
        ((Button) content.getChildAt(4)).performClick();
        // Runs 500 ms of queued work so the dialog can close and the filtered reload can start
        // before the title is read.
        idle(500);
        assertEquals("三年级数学", ((Button) home.findViewById(R.id.btn_title)).getText().toString());
        await(() -> contents(list).size() == 2);
        assertEquals("[鸡兔同笼，头35个，脚94只，鸡和兔各几只？, 25乘以4再除以5等于多少？]", contents(list).toString());

        // A problem opens its detail, telling whether it is the user's own.
        list.performItemClick(null, 1 + 1, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProblemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("hp04", detail.getStringExtra("problemId"));
        assertEquals(false, detail.getBooleanExtra("isMine", true));
    }

    @Test
    public void theResolvedTabListsResolvedProblems() {
        HelperHomeActivity home = Robolectric.buildActivity(HelperHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.view_pager_detail);
        // Moving to page 1 and idling lets the pager create that fragment before it is looked up
        // by tag.
        pager.setCurrentItem(1);
        idle(100);
        ProblemListFragment resolved = (ProblemListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        ListView list = ((PullToRefreshListView) resolved.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> contents(list).size() == 2);
        assertEquals("[100以内有多少个质数？, 水的化学式是什么？]", contents(list).toString());
    }
}
