/*
 * Checks MyQuestionActivity and MyAnswerActivity with u1001 signed in against a fresh Backend.
 * Each activity is a ViewPager of pull-to-refresh lists. page moves the pager to a position, lets
 * the main looper build that page, and returns its inner ListView. The tests then wait on
 * HelperHomeTest.contents for the expected problems, check row markers, and check which activity a
 * tap or the title button starts and with what extras.
 */
package com.norvero.homeworkhelper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 6: my questions, by resolved or not, and the questions I answered, by accepted or not. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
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

    /** The list of the pager's page at position, shown as a user swipes to it. */
    static ListView page(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager_problems);
        pager.setCurrentItem(position);
        // Idling 100 ms lets the pager create and attach the page. Without it the fragment may not
        // exist yet under its "android:switcher:<pager id>:<position>" tag.
        HelperHomeTest.idle(100);
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void myQuestionsAreListedByStatus() {
        MyQuestionActivity questions = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // Page 0 lists the user's unresolved questions, including one that was closed.
        ListView open = page(questions, 0);
        await(() -> HelperHomeTest.contents(open).size() == 3);
        assertEquals("[鸡兔同笼，头35个，脚94只，鸡和兔各几只？, “的、地、得”怎么区分？, 星期一用英语怎么说？]",
                HelperHomeTest.contents(open).toString());
        // The closed one is marked closed.
        View closed = open.getAdapter().getView(open.getHeaderViewsCount() + 2, null, open);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.tv_closed).getVisibility());
        View first = open.getAdapter().getView(open.getHeaderViewsCount(), null, open);
        assertEquals(View.GONE, first.findViewById(R.id.tv_closed).getVisibility());

        ListView resolved = page(questions, 1);
        await(() -> HelperHomeTest.contents(resolved).size() == 1);
        assertEquals("100以内有多少个质数？", HelperHomeTest.contents(resolved).get(0));
        // A tap on the user's own question passes isMine true. getBooleanExtra's default here is
        // false, so a missing extra fails the check.
        resolved.performItemClick(null, resolved.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(questions).getNextStartedActivity();
        assertEquals("hp08", detail.getStringExtra("problemId"));
        assertTrue(detail.getBooleanExtra("isMine", false));

        // The right title button starts PostProblemActivity.
        questions.findViewById(R.id.btn_title_right).performClick();
        assertEquals(PostProblemActivity.class.getName(),
                shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAnswersAreListedByAcceptance() {
        MyAnswerActivity answers = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
        // Page 0 lists problems where the user's answer is still waiting, and page 1 those where
        // it was accepted.
        ListView waiting = page(answers, 0);
        await(() -> HelperHomeTest.contents(waiting).size() == 2);
        assertEquals("[apple 的复数怎么写？, 25乘以4再除以5等于多少？]", HelperHomeTest.contents(waiting).toString());
        ListView accepted = page(answers, 1);
        await(() -> HelperHomeTest.contents(accepted).size() == 1);
        assertEquals("水的化学式是什么？", HelperHomeTest.contents(accepted).get(0));
        // Answers sit on other users' problems, so isMine is false. The default of true makes a
        // missing extra fail.
        accepted.performItemClick(null, accepted.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(answers).getNextStartedActivity();
        assertEquals("hp09", detail.getStringExtra("problemId"));
        assertEquals(false, detail.getBooleanExtra("isMine", true));
    }
}
