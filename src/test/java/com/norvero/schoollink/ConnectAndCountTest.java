/*
 * Robolectric test of the chat setup done after sign-in as u5001. It fetches the user's groups,
 * connects with the user's access token, initialises ImManager and registers the receiver that
 * updates the unread badge. It then checks that the group and user providers name known ids and
 * leave unknown ones null. Last, it checks that incoming messages raise the total unread count
 * reported on each broadcast.
 */
package com.norvero.schoollink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.entity.CUser;
import com.norvero.schoollink.data.ImInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ConnectAndCountTest {
    private Backend backend;
    /**
     * One-element arrays let the anonymous callbacks write results that the test then reads; -1
     * means no count has arrived yet.
     */
    private final String[] connectedAs = {null};
    private final int[] unread = {-1};

    @Before
    public void setUp() throws Exception {
        backend = LinkTests.freshStart();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What the main screen does after sign-in: fetch the groups, connect, set up ImManager. */
    private void signInAndConnect(String userId) {
        backend.signIn(userId);
        Context app = RuntimeEnvironment.getApplication();
        // The groups are fetched before connecting so the group provider has something to answer
        // with.
        new ImInfoStore(app).fetchGroups(app);
        RongIM.connect(CUser.getCurrentUser().rongAccessToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
                connectedAs[0] = s;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        ImManager.init(app);
        // The main screen's unread badge asks for the total on each action_im_count broadcast.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The total is fetched again on each broadcast, and the last answer overwrites
                // unread[0].
                RongIM.getInstance().getRongIMClient().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        unread[0] = count;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        }, new IntentFilter("action_im_count"));
    }

    @Test
    public void connectsFetchesGroupsAnswersNamesAndBroadcastsTheUnreadCount() {
        signInAndConnect("u5001");
        RongIM im = RongIM.getInstance();
        // All the user's groups are stored (no filter here), and the group provider names them.
        await(() -> "u5001".equals(connectedAs[0]) && im.getGroupInfo("g5003") != null);
        assertEquals("三年级1班家长群", im.getGroupInfo("g5001").getName());
        assertEquals("学校通知群", im.getGroupInfo("g5003").getName());
        assertNull(im.getGroupInfo("g9999"));

        // An unknown user is fetched from the backend, then named.
        assertNull(im.getUserInfo("u5002"));
        await(() -> im.getUserInfo("u5002") != null);
        assertEquals("李老师", im.getUserInfo("u5002").getName());
        // A user the backend does not know stays unnamed.
        assertNull(im.getUserInfo("u9999"));

        RongIMClient client = RongIMClient.getInstance();
        client.receiveMessage(Conversation.ConversationType.GROUP, "g5001", "u5002", TextMessage.obtain("明天春游"));
        // One group message triggers a broadcast, and the count becomes 1.
        await(() -> unread[0] == 1);
        client.receiveMessage(Conversation.ConversationType.GROUP, "g5001", "u5003", TextMessage.obtain("收到"));
        client.receiveMessage(Conversation.ConversationType.PRIVATE, "u5002", "u5002", TextMessage.obtain("王老师好"));
        // Two group messages plus one private message give a total of 3, while the group
        // conversation alone holds 2.
        await(() -> unread[0] == 3);
        assertEquals(2, client.getConversation(Conversation.ConversationType.GROUP, "g5001").getUnreadMessageCount());
    }
}
