/*
 * Drives ProblemDetailActivity against a fresh Backend and checks both the screen and the server's
 * hh_problems, hh_answers and users rows. The tests cover an asker paging, raising the reward and
 * accepting; a non-owner replying through DiscussionActivity; and an asker who cannot afford a
 * raise and closes the problem instead. open sets the problemId and isMine extras. menu and raise
 * work the title menu and the raise-reward dialog, and the smaller helpers read list rows, view
 * texts and server rows.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.homeworkhelper.entity.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/** Job 3: a problem's detail: its answers page by page, answering, accepting, raising the reward. */
@RunWith(RobolectricTestRunner.class)
public class ProblemDetailTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // No user is signed in here, because each test's user decides which controls the detail
        // shows.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * isMine comes from the caller, not from who is signed in, so the caller must keep the two
     * consistent.
     */
    static ProblemDetailActivity open(String problemId, boolean mine) {
        Intent intent = new Intent().putExtra("problemId", problemId).putExtra("isMine", mine);
        return Robolectric.buildActivity(ProblemDetailActivity.class, intent).setup().get();
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Positions of the answer rows (after the list's headers). */
    static List<Integer> answerRows(ListView list) {
        List<Integer> rows = new ArrayList<>();
        // Keeps the positions whose item is an Answer, so header rows are skipped whatever their
        // number.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Answer) {
                rows.add(i);
            }
        }
        return rows;
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns "" when no view has the id, so a missing view and an empty one compare the same.
        // Passing the ListView searches its header too.
        return view == null ? "" : view.getText().toString();
    }

    static JsonObject row(Backend backend, String table, String key, String id) {
        return backend.server.data().find(table, key, id);
    }

    /** Opens the title menu and picks an item: 0 raise the reward, 1 close the problem. */
    static void menu(ProblemDetailActivity detail, int item) {
        detail.findViewById(R.id.btn_title_right).performClick();
        HelperHomeTest.idle(10);
        // The title menu is a list fragment tagged "tag", and the item index is passed as both
        // position and id.
        AdapterView<?> items = detail.getSupportFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.list_view);
        items.performItemClick(null, item, item);
        HelperHomeTest.idle(10);
    }

    /** Raises the reward by the amount of a radio button, touched as a finger does. */
    static void raise(ProblemDetailActivity detail, int radio) {
        menu(detail, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a down event is dispatched, at coordinates 0,0 with zero down and event times and
        // no meta state.
        dialog.findViewById(radio).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void theAskerPagesAnswersRaisesTheRewardAndAcceptsOne() {
        backend.signIn("u1001");
        ProblemDetailActivity detail = open("hp01", true);
        ListView list = list(detail);
        // Three answers arrive on the first page, and the pull-up adds a fourth.
        await(() -> answerRows(list).size() == 3);
        // These reads go through the list's header, which shows the problem's text and its reward
        // of 10 beans.
        assertEquals("鸡兔同笼，头35个，脚94只，鸡和兔各几只？", text(list, R.id.tv_text_content));
        assertEquals("10", text(list, R.id.tv_dous));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_title_right).getVisibility());
        detail.onPullUpToRefresh((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list));
        await(() -> answerRows(list).size() == 4);
        ListAdapter adapter = list.getAdapter();
        View first = adapter.getView(answerRows(list).get(0), null, list);
        assertEquals("Wang Li", text(first, R.id.tv_user_name));
        assertEquals("3条讨论", text(first, R.id.tv_discussions));

        // Raising the reward by 10 beans: the header shows 20 and the beans are taken.
        raise(detail, R.id.rb_price10);
        await(() -> "20".equals(text(list, R.id.tv_dous)));
        assertEquals(20, row(backend, "hh_problems", "problemId", "hp01").get("dous").getAsInt());
        assertEquals("20", row(backend, "users", "userId", "u1001").get("dous").getAsString());

        // Accepting the teacher's answer resolves the problem and pays the reward to the teacher.
        TextView accept = first.findViewById(R.id.tv_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        await(() -> "Y".equals(row(backend, "hh_problems", "problemId", "hp01").get("status").getAsString())
                && detail.problem.isResolved());
        assertEquals("Y", row(backend, "hh_answers", "answerId", "ha01").get("accept").getAsString());
        assertEquals("20", row(backend, "users", "userId", "u3001").get("dous").getAsString());
        // A fresh row view is needed because first was built before acceptance. The new one shows
        // the satisfied mark and hides accept.
        View accepted = list.getAdapter().getView(answerRows(list).get(0), null, list);
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.iv_satisfied).getVisibility());
        assertEquals(View.GONE, accepted.findViewById(R.id.tv_accept).getVisibility());
    }

    @Test
    public void anotherUserAnswersThroughTheDiscussion() {
        // u7003 did not ask hp02, so the reply bar shows and the title menu button is INVISIBLE.
        backend.signIn("u7003");
        ProblemDetailActivity detail = open("hp02", false);
        await(() -> detail.problem.problemId != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_reply).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_title_right).getVisibility());
        detail.findViewById(R.id.btn_reply).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscussionActivity.class.getName(), reply.getComponent().getClassName());
        // An empty answer_id tells the discussion that no answer exists yet. The same intent then
        // builds it, and the invite button appears once it has loaded for the replier.
        assertEquals("", reply.getStringExtra("answer_id"));

        DiscussionActivity discussion = Robolectric.buildActivity(DiscussionActivity.class, reply).setup().get();
        await(() -> discussion.findViewById(R.id.btn_invite_accept).getVisibility() == View.VISIBLE);
        ((TextView) discussion.findViewById(R.id.content_et)).setText("夜来风雨声，花落知多少。");
        discussion.findViewById(R.id.iv_send).performClick();
        await(() -> discussion.chatMessages.size() == 1);

        // Returning RESULT_OK to the detail makes it reload. The new reply is the second answer
        // row, showing its author and text.
        shadowOf(detail).receiveResult(reply, Activity.RESULT_OK, null);
        ListView list = list(detail);
        await(() -> answerRows(list).size() == 2);
        View mine = list.getAdapter().getView(answerRows(list).get(1), null, list);
        assertEquals("小刚", text(mine, R.id.tv_user_name));
        assertEquals("夜来风雨声，花落知多少。", text(mine, R.id.tv_text_content));
    }

    @Test
    public void raisingPastTheBalanceOffersARechargeAndTheAskerClosesTheProblem() {
        // u7002 asked hp03 with 5 beans on it. A raise of 20 shows the recharge question and
        // leaves the reward at 5.
        backend.signIn("u7002");
        ProblemDetailActivity detail = open("hp03", true);
        await(() -> detail.problem.problemId != null);
        raise(detail, R.id.rb_price20);
        await(() -> "豆子不足，是否去充值？".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content)));
        assertEquals(5, row(backend, "hh_problems", "problemId", "hp03").get("dous").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        // Item 1 asks to confirm closing, and in this dialog the confirming action is
        // btn_negative. Closing finishes the detail with RESULT_OK and sets the status to "C".
        menu(detail, 1);
        Dialog close = ShadowDialog.getLatestDialog();
        assertEquals("确定关闭这个问题吗？", text(close.getWindow().getDecorView(), R.id.dialog_content));
        close.findViewById(R.id.btn_negative).performClick();
        await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("C", row(backend, "hh_problems", "problemId", "hp03").get("status").getAsString());
    }
}
