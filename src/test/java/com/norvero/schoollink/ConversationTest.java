package com.norvero.schoollink;

import testsupport.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ViewBitmapActivity;
import com.common.entity.CUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * The target id and title travel as query parameters, and the title ends up in the chat's
     * title bar.
     */
    private static final Uri GROUP_CHAT = Uri.parse("rong://com.norvero/conversation/group?targetId=g5001&title=三年级1班家长群");
    private Backend backend;
    private final boolean[] connected = {false};

    @Before
    public void setUp() throws Exception {
        backend = LinkTests.freshStart();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in and connects as the main screen does. */
    private void connect(String userId) {
        backend.signIn(userId);
        RongIM.connect(CUser.getCurrentUser().rongAccessToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
                connected[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        ImManager.init(RuntimeEnvironment.getApplication());
        await(() -> connected[0]);
    }

    private static <T extends Activity> T open(Class<T> type, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Context app = RuntimeEnvironment.getApplication();
        // Fails if the intent filters send this URI to a different activity.
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void sendsTextImageAndCameraMessagesAndListsTheConversations() {
        connect("u5001");
        ConversationActivity chat = open(ConversationActivity.class, GROUP_CHAT);
        ShadowActivity screen = shadowOf(chat);
        assertEquals("三年级1班家长群", ((TextView) chat.findViewById(com.common.R.id.tv_title)).getText().toString());
        EditText input = LinkTests.first(chat.getWindow().getDecorView(), EditText.class);
        ListView messages = LinkTests.first(chat.getWindow().getDecorView(), ListView.class);

        // Blank text is not sent; text is.
        input.setText("  ");
        Views.withText(chat.getWindow().getDecorView(), "发送").performClick();
        input.setText("家长会改到周五");
        Views.withText(chat.getWindow().getDecorView(), "发送").performClick();
        // One message after two taps shows that the blank text was dropped, and the input is
        // cleared after a send.
        await(() -> messages.getAdapter().getCount() == 1);
        assertEquals("", input.getText().toString());

        // A picture from the gallery.
        Views.withText(chat.getWindow().getDecorView(), "图片").performClick();
        // The gallery is opened for a result with ACTION_PICK.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // A photo from the camera.
        Views.withText(chat.getWindow().getDecorView(), "拍照").performClick();
        Intent capture = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result carries its bitmap in the "data" extra, which is written to a file, as
        // the next checks show.
        screen.receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Three messages in all: the text, the gallery picture and the camera photo.
        await(() -> messages.getAdapter().getCount() == 3);

        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "g5001");
        assertEquals("家长会改到周五", ((TextMessage) sent.get(0).getContent()).getContent());
        // The gallery picture is sent with the picked URI as its local URI.
        assertEquals(picture, ((ImageMessage) sent.get(1).getContent()).getLocalUri());
        assertTrue(new File(((ImageMessage) sent.get(2).getContent()).getLocalUri().getPath()).length() > 0);

        // Tapping a picture shows it full screen.
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        Intent view = screen.getNextStartedActivity();
        assertEquals(ViewBitmapActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(picture, view.getParcelableExtra("photo_uri"));
        // The group's members are a tap away.
        chat.findViewById(com.common.R.id.btn_title_right).performClick();
        Intent members = screen.getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("g5001", members.getStringExtra("groupId"));
        // The chat is closed before the conversation list is opened.
        chat.finish();

        // The conversation list: a message from a teacher arrives, named by the user provider.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5002", "u5002",
                TextMessage.obtain("请带作业本"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once so its list can be found right away.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ConversationListFragment.getInstance()).commitNow();
        ListView list = LinkTests.first(host.getWindow().getDecorView(), ListView.class);
        // This waits for both rows and for the provider to supply the sender's name, which only
        // then starts the first row.
        await(() -> list.getAdapter().getCount() == 2 && text(list, 0).startsWith("李老师"));
        // The text format is the name, then the unread count in brackets, then a newline and the
        // last message; one unread message gives "(1)".
        assertEquals("李老师 (1)\n请带作业本", text(list, 0));
        // The group row shows no count because the user sent its messages, and its last message,
        // the camera photo, is summarised as a picture.
        assertEquals("三年级1班家长群\n[图片]", text(list, 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Uri privateChat = shadowOf(host).getNextStartedActivity().getData();
        // Clicking a row starts a view intent whose URI path names the conversation type and whose
        // query holds the target.
        assertEquals("/conversation/private", privateChat.getPath());
        assertEquals("u5002", privateChat.getQueryParameter("targetId"));
    }

    private static String text(ListView list, int position) {
        // Each row view is itself a TextView, so its text holds all of the row's content.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void theListOpenedFromAPushConnectsAndHandsOverToTheMainScreen() {
        // The user is signed in but not connected, as when a push opens the app.
        backend.signIn("u5001");
        ConversationListActivity list = open(ConversationListActivity.class,
                Uri.parse("rong://com.norvero/conversationlist?push=true&pushId=p77"));
        // The push id from the URI is recorded as a notification event.
        assertTrue(RongIMClientWrapper.getRecordedNotificationEvents().contains("p77"));
        await(list::isFinishing);
        assertEquals("com.norvero.activity.MainEntryActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheyGoToTheLoginScreen() {
        // With no one signed in, each screen finishes at once and starts the login screen.
        ConversationActivity chat = open(ConversationActivity.class, GROUP_CHAT);
        assertTrue(chat.isFinishing());
        assertEquals("com.norvero.activity.LoginActivity",
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        ConversationListActivity list = open(ConversationListActivity.class, Uri.parse("rong://com.norvero/conversationlist"));
        assertTrue(list.isFinishing());
        assertEquals("com.norvero.activity.LoginActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
