/*
 * Drives the school show list screen under Robolectric against the backend from Screens.backend
 * for "u1001", and checks both what the rows show and what the server's schoolshow_posts table
 * holds afterwards. setUp opens ShowListActivity, takes the "S" tab's fragment and its list, and
 * waits for the seeded rows. Each test finds rows by their text, taps their views, and waits with
 * await, which keeps running the main looper until the condition holds, because answers arrive
 * from other threads. Helpers find dialog fragments in the tab's child fragment manager, pick
 * list-dialog items by label and type into the comment input; tearDown stops the backend.
 */
package com.norvero.schoolshow;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.ViewMultiPictureActivity;
import com.common.dialog.FilterDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvero.R;
import com.norvero.schoolshow.fragment.CommentInputDialog;
import com.norvero.schoolshow.fragment.ShowListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ShowPostTest {
    private Backend backend;
    private ShowListActivity activity;
    private ShowListFragment school;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend("u1001");
        activity = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        school = Screens.tab(activity, "S");
        list = Screens.list(school.getView());
        // Every test starts only once the list holds five rows; with any other count await keeps
        // looping until its 20-second limit and fails.
        await(() -> Screens.rows(list).size() == 5);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Rows are fetched again on each call, so the tests look a row up anew after every change
     * instead of keeping an earlier View; the match on the content text is exact.
     */
    private View row(String content) {
        for (View row : Screens.rows(list)) {
            if (Screens.text(row, R.id.tv_show_text_content).equals(content)) {
                return row;
            }
        }
        throw new AssertionError("no post " + content);
    }

    /**
     * Reads the post from the server's data by recentMsgId, so assertions see what the backend
     * stored rather than what the screen shows; the deletion test expects null once the post is
     * gone.
     */
    private JsonObject post(String id) {
        return backend.server.data().find("schoolshow_posts", "recentMsgId", id);
    }

    /**
     * Runs the queued main-looper tasks, so clicks and fragment transactions take effect before
     * views are inspected.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog just committed is already added; only the tab fragment's child
     * fragment manager is searched, and the first added instance of the type is returned.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        idle();
        FragmentManager fm = school.getChildFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Picks the item of a shown list dialog that reads text. */
    private void choose(String text) {
        FilterDialogFragment<?> dialog = shown(FilterDialogFragment.class);
        ListView items = dialog.getDialog().findViewById(R.id.list_view);
        List<String> labels = new ArrayList<>();
        // Labels come from each item's view built by the adapter, so a missing label fails with
        // the full list of offered labels as the message.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            labels.add(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.tv_item_name)).getText().toString());
        }
        int at = labels.indexOf(text);
        assertTrue(labels.toString(), at >= 0);
        // The position is passed as both position and id, with no view.
        items.performItemClick(null, at, at);
        idle();
    }

    /**
     * Does not wait for the answer; each caller awaits the visible result itself.
     */
    private void send(String comment) {
        CommentInputDialog input = shown(CommentInputDialog.class);
        View view = input.getView();
        ((EditText) view.findViewById(R.id.et_content)).setText(comment);
        view.findViewById(R.id.iv_send).performClick();
    }

    /**
     * Each click makes a new popup, so the tests fetch it again after a change to read the praise
     * label's new state.
     */
    private PopupWindow popupOf(View row) {
        row.findViewById(R.id.iv_go_to_comment).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> replies(View row) {
        ListView replies = row.findViewById(R.id.child_list_view);
        List<String> texts = new ArrayList<>();
        // The adapter is checked for null on each round, so a list without an adapter gives an
        // empty result instead of failing.
        for (int i = 0; replies.getAdapter() != null && i < replies.getAdapter().getCount(); i++) {
            texts.add(Screens.text(replies.getAdapter().getView(i, null, replies), R.id.tv_comment_content));
        }
        return texts;
    }

    @Test
    public void praisesUnpraisesCommentsAndReplies() {
        String post = "班级读书角建好了";
        // The seeded post m07 shows its comment block but no praise names yet.
        assertEquals(View.VISIBLE, row(post).findViewById(R.id.layout_comment).getVisibility());
        assertEquals(View.GONE, row(post).findViewById(R.id.tv_praise_names).getVisibility());

        PopupWindow popup = popupOf(row(post));
        TextView praise = popup.getContentView().findViewById(R.id.tv_praise);
        // The praise item reads 赞 while the user has not praised and 取消 once they have, so its
        // label shows the current state.
        assertEquals("赞", praise.getText().toString());
        praise.performClick();
        await(() -> row(post).findViewById(R.id.tv_praise_names).getVisibility() == View.VISIBLE);
        assertEquals("Lin Fang", Screens.text(row(post), R.id.tv_praise_names));
        // The stored praise array holds exactly the signed-in user's id.
        assertEquals("[\"u1001\"]", post("m07").get("praise").toString());

        popup = popupOf(row(post));
        praise = popup.getContentView().findViewById(R.id.tv_praise);
        assertEquals("取消", praise.getText().toString());
        praise.performClick();
        await(() -> row(post).findViewById(R.id.tv_praise_names).getVisibility() == View.GONE);
        assertEquals(0, post("m07").getAsJsonArray("praise").size());

        // A comment on the post.
        popupOf(row(post)).getContentView().findViewById(R.id.tv_comment).performClick();
        send("很有意义");
        // The post starts with one seeded comment, so the new one makes two and sits at index 1.
        await(() -> replies(row(post)).size() == 2);
        assertEquals("很有意义", replies(row(post)).get(1));

        // A reply to another parent's comment: shown as "回复<name>：<text>".
        ListView replyList = row(post).findViewById(R.id.child_list_view);
        // The first comment is another parent's; the expected text names Zhao Min and the stored
        // reply's target is u3002.
        replyList.performItemClick(null, 0, 0);
        choose("回复");
        send("谢谢");
        await(() -> replies(row(post)).size() == 3);
        assertEquals("回复Zhao Min：谢谢", replies(row(post)).get(2));
        JsonArray stored = post("m07").getAsJsonArray("reply");
        assertEquals(3, stored.size());
        assertEquals("很有意义", stored.get(1).getAsJsonObject().get("content").getAsString());
        // A comment on the post itself stores an empty replyUserId, while a reply stores the
        // replied-to user's id, here u3002, with the author u1001 in userId.
        assertEquals("", stored.get(1).getAsJsonObject().get("replyUserId").getAsString());
        assertEquals("u3002", stored.get(2).getAsJsonObject().get("replyUserId").getAsString());
        assertEquals("u1001", stored.get(2).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void removesOwnCommentAndPostAndCopiesText() {
        // Only one's own post offers 删除.
        assertEquals(View.GONE, row("班级读书角建好了").findViewById(R.id.tv_show_delete).getVisibility());
        String mine = "第一次发动态";
        assertEquals(View.VISIBLE, row(mine).findViewById(R.id.tv_show_delete).getVisibility());

        // One's own comment: 复制 and 删除, no 回复.
        ListView replyList = row(mine).findViewById(R.id.child_list_view);
        // The seeded own post m04 has a single comment by the user, so after 删除 the reply list is
        // empty while the comment block stays visible.
        replyList.performItemClick(null, 0, 0);
        choose("删除");
        await(() -> row(mine).findViewById(R.id.layout_comment).getVisibility() == View.VISIBLE
                && replies(row(mine)).isEmpty());
        assertEquals(0, post("m04").getAsJsonArray("reply").size());

        // Long press on a post's text copies it.
        row("四年级一班的手工作品").findViewById(R.id.tv_show_text_content).performLongClick();
        // A long press opens the same list dialog, whose 复制 item puts the text on the clipboard.
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("四年级一班的手工作品", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting one's own post asks first, then removes it.
        row(mine).findViewById(R.id.tv_show_delete).performClick();
        // The confirmation is a plain Dialog, not a fragment, so it is taken from ShadowDialog
        // instead of shown().
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这条动态吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        Dialog.class.cast(confirm).findViewById(R.id.btn_positive).performClick();
        // Five rows drop to four; the toast and the null stored post confirm that the server, not
        // just the screen, removed m04.
        await(() -> Screens.rows(list).size() == 4);
        assertFalse(Screens.contents(list).contains(mine));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(post("m04"));
    }

    @Test
    public void opensPhotosTheAuthorsPostsAndCard() {
        row("班级读书角建好了").findViewById(R.id.iv_avatar).performClick();
        // Robolectric records started activities without launching them, so the intent is checked
        // and the personal page is then built from it.
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalShowListActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("u3001", personal.getStringExtra("user_id"));

        PersonalShowListActivity page = Robolectric.buildActivity(PersonalShowListActivity.class, personal).setup().get();
        ListView own = Screens.list(page.getWindow().getDecorView());
        // The author u3001's page lists two rows under a header with the name; the row at index 1
        // is the post with photos.
        await(() -> Screens.rows(own).size() == 2);
        assertEquals("Wang Li", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Wang Li", Screens.text(Screens.header(own), R.id.tv_user_name));
        assertEquals("今天三年级一班开展了植树活动", Screens.contents(own).get(1));

        GridView photos = Screens.rows(own).get(1).findViewById(R.id.gv_show_image_content);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // Tapping the second photo starts the viewer with selected_index 1 and both of the post's
        // URIs.
        photos.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewMultiPictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("selected_index", -1));
        assertEquals(2, viewer.getParcelableArrayListExtra("uris").size());

        Screens.header(own).findViewById(R.id.iv_avatar).performClick();
        Intent card = shadowOf(page).getNextStartedActivity();
        // The card screen is matched by its class name as a string and gets the same author id.
        assertEquals("com.norvero.schoollink.PersonalCardActivity", card.getComponent().getClassName());
        assertEquals("u3001", card.getStringExtra("user_id"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndNothingIsSent() {
        popupOf(row("班级读书角建好了")).getContentView().findViewById(R.id.tv_comment).performClick();
        // Three spaces count as no text: a toast refuses it, the input stays added, and the stored
        // replies keep their seeded count of one.
        send("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(CommentInputDialog.class).isAdded());
        assertEquals(1, post("m07").getAsJsonArray("reply").size());
    }

    @Test
    public void aPostRemovedMeanwhileIsReportedAsTheServerSays() {
        // The post vanishes from the server while the screen still shows it, so the praise call is
        // refused and the toast shows the server's message; the praise names stay hidden.
        backend.server.data().table("schoolshow_posts").remove(post("m07"));
        popupOf(row("班级读书角建好了")).getContentView().findViewById(R.id.tv_praise).performClick();
        await(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row("班级读书角建好了").findViewById(R.id.tv_praise_names).getVisibility());
    }
}
