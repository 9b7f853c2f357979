/*
 * Robolectric tests of MailActivity, MailDetailActivity and MailReadingDetailActivity against a
 * Backend for one user. open builds the mail box, takes one tab's fragment, waits for its list,
 * checks a row's title, and builds a detail activity from the started intent once its mail is
 * loaded. menu presses the title button and picks an item from the FilterDialogFragment tagged
 * "tag", idling the main looper after each step so the fragment and the item's result are in
 * place. The tests reply to mail m7 as a receiver, and as its sender see who read it and then
 * withdraw it.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the mail box, a mail's detail, replying, withdrawing, and who read it. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxTest {
    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    /** Opens the mail box and, on its given tab, the mail of a row; returns the started detail. */
    static MailDetailActivity open(int tab, int row, String title) {
        MailActivity box = Robolectric.buildActivity(MailActivity.class).setup().get();
        Fragment page = box.getSupportFragmentManager().getFragments().get(tab);
        ListView mails = SI.list(page.getView(), R.id.pull_refresh_list);
        // More than two rows are awaited before the given row is read.
        Backend.await(() -> mails.getAdapter().getCount() > 2);
        assertEquals(title, SI.rowText(mails, row, R.id.tv_mail_title));
        mails.performItemClick(null, row, row);
        Intent open = shadowOf(box).getNextStartedActivity();
        MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, open).setup().get();
        Backend.await(() -> detail.mail != null);
        return detail;
    }

    /**
     * In the sender's menu, item 0 starts the readers' screen and item 1 opens the withdraw
     * confirm.
     */
    static void menu(MailDetailActivity detail, int item) {
        detail.findViewById(R.id.btn_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment menu = (FilterDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag");
        ((ListView) menu.getDialog().findViewById(R.id.list_view)).performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReceiverReadsAndReplies() throws Exception {
        backend = SI.backend("u1001");
        // Tab 0, row 1 holds the mail whose row in the backend is m7.
        MailDetailActivity detail = open(0, 1, "春季运动会");
        assertEquals("下周三举行春季运动会，请各班做好准备。", SI.text(detail.getWindow().getDecorView(), R.id.tv_broadcast_content));
        detail.findViewById(R.id.btn_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reply = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag");
        View root = reply.getDialog().findViewById(R.id.et_content).getRootView();
        ((EditText) root.findViewById(R.id.et_content)).setText("一定参加");
        root.findViewById(R.id.iv_send).performClick();
        Backend.await(() -> detail.findViewById(R.id.layout_replied).getVisibility() == View.VISIBLE);
        // Both the reply and the read mark are stored on m7 under u1001.
        JsonObject mail = SI.row(backend, "si_mails", "mailId", "m7");
        assertEquals("一定参加", mail.getAsJsonObject("replies").getAsJsonObject("u1001").get("content").getAsString());
        assertEquals(true, mail.getAsJsonObject("reads").has("u1001"));
    }

    @Test
    public void theSenderSeesWhoReadAndWithdraws() throws Exception {
        backend = SI.backend("u3003");
        // For the sender the same mail sits on tab 1, row 2.
        MailDetailActivity detail = open(1, 2, "春季运动会");
        menu(detail, 0);
        Intent readers = shadowOf(detail).getNextStartedActivity();
        // The started intent builds the readers' screen, which counts two recipients with one
        // read.
        MailReadingDetailActivity reading = Robolectric.buildActivity(MailReadingDetailActivity.class, readers).setup().get();
        Backend.await(() -> SI.text(reading.getWindow().getDecorView(), R.id.tv_statistics).length() > 0);
        assertEquals("共2人，已读1人，未读1人", SI.text(reading.getWindow().getDecorView(), R.id.tv_statistics));

        menu(detail, 1);
        // The latest dialog is the confirm. Its positive button withdraws the mail, the detail
        // finishes, and m7's status becomes 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Backend.await(detail::isFinishing);
        assertEquals("撤回成功", SI.toast());
        assertEquals("1", SI.row(backend, "si_mails", "mailId", "m7").get("status").getAsString());
    }
}
