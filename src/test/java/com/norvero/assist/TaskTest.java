/*
 * Robolectric tests cover the sharing-task list, the user's own tasks and a task's detail screen
 * against a backend that is created fresh for each test. Each test waits for rows, texts or toasts
 * produced by asynchronous requests. It then checks the screen, and through claim it checks the
 * rows the backend's claim table holds for user u1001. One test writes a claim straight into the
 * backend's data to reach the case where the server already holds a claim that the list does not
 * show.
 */
package com.norvero.assist;

import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norvero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

/** Job 6: the sharing tasks, one's own tasks, a task's detail and its product in the mall. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = As.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Returns the first row in assist_task_claims that has the given taskId and userId u1001, or
     * null when there is none. A row without taskId or userId would throw on getAsString.
     */
    private JsonObject claim(String taskId) {
        for (com.google.gson.JsonElement e : backend.server.data().table("assist_task_claims")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("taskId").getAsString().equals(taskId) && c.get("userId").getAsString().equals("u1001")) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void claimsATaskFromItsDetailAndOpensItsProduct() {
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        ListView list = As.list(activity);
        As.awaitRows(list, 5);
        assertEquals("分享英语点读笔", As.text(As.row(list, 0), R.id.tv_task_name));
        assertEquals("10积分", As.text(As.row(list, 0), R.id.tv_task_reward));
        // Rows on the all-tasks list have no cancel button.
        assertEquals(View.GONE, As.row(list, 0).findViewById(R.id.tv_cancel_task).getVisibility());

        // A task's product opens in the mall, named by class.
        As.row(list, 1).findViewById(R.id.tv_view_product).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvero.schoolmall.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals("p2", product.getStringExtra("product_id"));

        // The position is offset by the header count, because ListView positions include headers.
        // The id 1 is the row's index among the data rows.
        list.performItemClick(As.row(list, 1), 1 + list.getHeaderViewsCount(), 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("t02", open.getStringExtra("task_id"));

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail loads asynchronously. The product name is the last thing waited for, and
        // after it the other fields are read directly.
        Backend.await(() -> "分享少儿百科全书".equals(As.text(root, R.id.tv_product_name)));
        assertEquals("+15积分", As.text(root, R.id.tv_ji_fen_increase));
        assertEquals("分享详情", As.text(root, R.id.tv_title));
        ListView classes = (ListView) detail.findViewById(R.id.list_view);
        // The first row of the class list is built from the adapter with no view to reuse, and the
        // row view itself must be a TextView.
        assertEquals("三年级1班", ((android.widget.TextView) classes.getAdapter().getView(0, null, classes)).getText().toString());

        detail.findViewById(R.id.tv_get_task).performClick();
        // After a claim succeeds the title changes to "in progress", the backend's claim row has
        // status 0, and the claim button is hidden.
        Backend.await(() -> "分享进行中".equals(As.text(root, R.id.tv_title)));
        assertEquals(0, claim("t02").get("status").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_get_task).getVisibility());

        Views.clickText(root, "查看商品");
        assertEquals("p2", shadowOf(detail).getNextStartedActivity().getStringExtra("product_id"));

        // Back on the list, the claimed task is gone from it.
        detail.onBackPressed();
        // Pressing back on a task that was claimed sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Robolectric does not pass the result back to the list by itself. receiveResult hands it
        // to the list, matched by the intent that opened the detail.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The list goes from five rows to four, and the row that was third is now second.
        assertEquals(4, As.rows(list));
        assertEquals("分享数学练习册", As.text(As.row(list, 1), R.id.tv_task_name));
    }

    @Test
    public void aTaskClaimedMeanwhileIsRefused() {
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        ListView list = As.list(activity);
        As.awaitRows(list, 5);
        // Claimed elsewhere (another phone of the same user) after the list was shown.
        JsonObject other = new JsonObject();
        other.addProperty("taskId", "t01");
        other.addProperty("userId", "u1001");
        other.addProperty("status", 0);
        other.addProperty("getTime", "20150115");
        other.addProperty("getTotalDous", "0");
        // The added row matches what a claim looks like here, with status 0 as in a running task.
        // The list on screen still offers t01.
        backend.server.data().table("assist_task_claims").add(other);

        As.row(list, 0).findViewById(R.id.tv_get_task).performClick();
        As.awaitToast("已领取过这个任务");
        // A refused claim opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An unclaimed one is claimed straight from the list and its detail opened.
        As.row(list, 2).findViewById(R.id.tv_get_task).performClick();
        // The claim row is written first and the detail screen starts afterwards, so the test
        // waits for both.
        Backend.await(() -> claim("t03") != null);
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("t03", shadowOf(activity).getNextStartedActivity().getStringExtra("task_id"));
    }

    @Test
    public void cancelsOneOfMyRunningTasks() {
        // The mine_task extra turns the list into the user's own tasks, which shows in the title
        // as "我的分享".
        Intent mine = new Intent().putExtra("mine_task", true);
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, mine).setup().get();
        assertEquals("我的分享", As.text(activity.getWindow().getDecorView(), R.id.tv_title));
        ListView list = As.list(activity);
        As.awaitRows(list, 2);
        assertEquals("分享进行中", As.text(As.row(list, 0), R.id.tv_status));
        assertEquals("分享已结束", As.text(As.row(list, 1), R.id.tv_status));
        // A task that has ended offers no cancel button; only a running one does.
        assertEquals(View.GONE, As.row(list, 1).findViewById(R.id.tv_cancel_task).getVisibility());

        As.row(list, 0).findViewById(R.id.tv_cancel_task).performClick();
        // The cancel click shows a confirm dialog, and the latest dialog is that one.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定取消这个分享任务吗？", As.text(ask.getWindow().getDecorView(), R.id.dialog_content));
        ask.getWindow().getDecorView().findViewById(R.id.btn_positive).performClick();
        As.awaitToast("取消任务成功");
        // The row's status changes in place to "ended", and the backend's claim for t06 moves to
        // status 2.
        assertEquals("分享已结束", As.text(As.row(list, 0), R.id.tv_status));
        assertEquals(2, claim("t06").get("status").getAsInt());
    }
}
