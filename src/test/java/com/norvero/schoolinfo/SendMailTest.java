/*
 * Robolectric test of composing a mail while signed in as u3003. The compose screen is opened from
 * the mailbox's title button. Send is refused for missing receivers, then a missing title, then
 * missing content, in that order. Receivers are picked on the mail pickers, which fill the static
 * SendMailActivity.selectedReceivers. The stored row's type, title and receivers are checked at
 * the end.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: compose a mail to receivers picked on the mail pickers; missing parts are refused. */
@RunWith(RobolectricTestRunner.class)
public class SendMailTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void sendsAMailToPickedReceivers() throws Exception {
        backend = SI.backend("u3003");
        MailActivity box = Robolectric.buildActivity(MailActivity.class).setup().get();
        box.findViewById(R.id.btn_title_right).performClick();
        Intent compose = shadowOf(box).getNextStartedActivity();
        SendMailActivity send = Robolectric.buildActivity(SendMailActivity.class, compose).setup().get();
        send.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请选择接收人", SI.toast());

        send.findViewById(R.id.tv_receivers).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        SelectMailReceiverActivity top = Robolectric.buildActivity(SelectMailReceiverActivity.class, pick).setup().get();
        ExpandableListView groups = (ExpandableListView) top.findViewById(R.id.list_view);
        Backend.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 5);
        // Select-all takes the school group's receivers, and a second tap takes them off again.
        top.findViewById(R.id.layout_select_all_or_not).performClick();
        assertEquals(1, SendMailActivity.selectedReceivers.size());
        top.findViewById(R.id.layout_select_all_or_not).performClick();
        assertEquals(0, SendMailActivity.selectedReceivers.size());
        // Position 3 is a single receiver and is added directly, while position 1 opens the sub
        // picker for its classes.
        groups.performItemClick(null, 3, 3);
        groups.performItemClick(null, 1, 1);
        Intent down = shadowOf(top).getNextStartedActivity();
        SelectMailSubReceiverActivity sub = Robolectric.buildActivity(SelectMailSubReceiverActivity.class, down).setup().get();
        ListView classes = (ListView) sub.findViewById(R.id.list_view);
        Backend.await(() -> classes.getAdapter().getCount() == 2);
        // Select-all on the sub picker adds both classes, giving three entries together with the
        // one from position 3.
        sub.findViewById(R.id.layout_select_all_or_not).performClick();
        // The click handler is called with a null view to open the list of what has been picked.
        send.selectedReceiver(null);
        SelectedMailReceiverActivity picked = Robolectric.buildActivity(SelectedMailReceiverActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ListView) picked.findViewById(R.id.list_view)).getAdapter().getCount());

        send.findViewById(R.id.btn_title_right).performClick();
        // With receivers present, the title is checked before the content.
        assertEquals("请输入标题", SI.toast());
        ((EditText) send.findViewById(R.id.et_broadcast_title)).setText("家长开放日");
        send.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入内容", SI.toast());
        ((EditText) send.findViewById(R.id.et_broadcast_content)).setText("周六上午开放课堂。");
        send.findViewById(R.id.btn_title_right).performClick();
        // The screen finishes only once the backend has stored the mail, so the test waits for
        // that.
        Backend.await(send::isFinishing);
        assertEquals("发布成功", SI.toast());

        JsonArray mails = backend.server.data().table("si_mails");
        JsonObject mail = mails.get(mails.size() - 1).getAsJsonObject();
        assertEquals("1", mail.get("mailType").getAsString());
        assertEquals("家长开放日", mail.get("title").getAsString());
        // Three picked entries become four user ids here, with the directly picked receiver first.
        assertEquals("[\"u3001\",\"u1001\",\"u3002\",\"u3004\"]", mail.get("receivers").toString());
    }
}
