/*
 * Robolectric tests of InfoDetailActivity, opened by mail_id and type against a Backend for one
 * user. open builds the activity and waits until its info field is loaded. The tests then read a
 * notice and reply through the dialog fragment tagged "tag", or withdraw it through the title menu
 * and a confirm dialog, checking the si_mails row the backend holds. A user who is not shown the
 * notice gets a toast, and info stays null.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialog.FilterDialogFragment;
import com.google.gson.JsonObject;
import com.norvero.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a notice's detail: read it with its attachment, reply, withdraw one's own. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    static InfoDetailActivity open(String mailId, int type) {
        Intent intent = new Intent().putExtra("mail_id", mailId).putExtra("type", type);
        InfoDetailActivity activity = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        Backend.await(() -> activity.info != null);
        return activity;
    }

    @Test
    public void readsAndRepliesToANotice() throws Exception {
        backend = SI.backend("u1001");
        InfoDetailActivity activity = open("m6", 0);
        assertEquals("第6条班级通知：请按时到校。", SI.text(activity.getWindow().getDecorView(), R.id.tv_broadcast_content));
        LinearLayout attachments = (LinearLayout) activity.findViewById(R.id.layout_all_attachment);
        assertEquals("notice.jpg", ((TextView) attachments.getChildAt(0)).getText().toString());
        // The same row object is read again after the reply without fetching it anew, and the
        // reply is expected to be in it.
        JsonObject mail = SI.row(backend, "si_mails", "mailId", "m6");
        // Opening the notice records u1001 in its reads map.
        assertTrue(mail.getAsJsonObject("reads").has("u1001"));

        activity.findViewById(R.id.btn_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reply = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        // The dialog's root view holds both the text field and the send button.
        View root = reply.getDialog().findViewById(R.id.et_content).getRootView();
        // An empty reply is refused by the dialog itself.
        root.findViewById(R.id.iv_send).performClick();
        assertEquals("请输入文字", SI.toast());
        ((EditText) root.findViewById(R.id.et_content)).setText("收到，谢谢老师");
        root.findViewById(R.id.iv_send).performClick();
        // After a send the replied layout shows the text, and the row's replies map holds it under
        // u1001.
        Backend.await(() -> activity.findViewById(R.id.layout_replied).getVisibility() == View.VISIBLE);
        assertEquals("收到，谢谢老师", SI.text(activity.getWindow().getDecorView(), R.id.tv_replied_content));
        assertEquals("收到，谢谢老师", mail.getAsJsonObject("replies").getAsJsonObject("u1001").get("content").getAsString());
    }

    @Test
    public void theSenderWithdrawsHisNotice() throws Exception {
        backend = SI.backend("u3001");
        // Notice m5 is opened as type 1 by its sender, u3001.
        InfoDetailActivity activity = open("m5", 1);
        activity.findViewById(R.id.btn_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment menu = (FilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        ListView items = (ListView) menu.getDialog().findViewById(R.id.list_view);
        // The sender's menu has two items, and item 1 withdraws.
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming starts the withdraw. The activity finishes with a result intent naming m5,
        // and the row's status becomes 1.
        confirm.findViewById(R.id.btn_positive).performClick();
        Backend.await(() -> activity.isFinishing());
        assertEquals("撤回成功", SI.toast());
        assertEquals("1", SI.row(backend, "si_mails", "mailId", "m5").get("status").getAsString());
        assertEquals("m5", shadowOf(activity).getResultIntent().getStringExtra("mail_id"));
    }

    @Test
    public void anotherUsersNoticeIsRefused() throws Exception {
        backend = SI.backend("u3004");
        Intent intent = new Intent().putExtra("mail_id", "m6").putExtra("type", 0);
        // u3004 is refused m6: the refusal comes back as a toast and info is never set.
        InfoDetailActivity activity = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        Backend.await(() -> "not yours".equals(SI.toast()));
        assertEquals(null, activity.info);
    }
}
