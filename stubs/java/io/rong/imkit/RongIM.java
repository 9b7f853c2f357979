// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in, not the IM service.
// It keeps conversations and messages in memory (io.rong.imlib.RongIMClient), asks the app's user
// and group info providers for names, and opens the app's conversation screens through the
// rong://<package>/conversation/<type> and rong://<package>/conversationlist URIs that the
// manifest declares for them.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    /**
     * Only NOT_CONNECTED exists in this stub, whereas the real kit's enum also has codes such as
     * NOT_IN_GROUP for other send failures.
     */
    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private static Context context;
    private static RongIM instance;

    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private GroupUserInfoProvider groupUserInfoProvider;
    private boolean cacheUserInfo;
    private boolean cacheGroupInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupCache = new HashMap<String, Group>();
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private OnSendMessageListener sendMessageListener;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private InputProvider.MainInputProvider primaryInputProvider;
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    private final List<Runnable> observers = new ArrayList<Runnable>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Sets the kit up for this app start: no client, no messages, no providers yet. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        RongContext.init(context);
        RongIMClient.reset();
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Connects with the user's token; the callback hears the outcome on the main thread. */
    public static RongIMClient connect(String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient client = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                callback.onTokenIncorrect();
            }

            @Override
            public void onSuccess(String userId) {
                callback.onSuccess(userId);
                instance.notifyChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
        client.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                instance.notifyChanged();
                return instance.receiveMessageListener != null
                        && instance.receiveMessageListener.onReceived(message, left);
            }
        });
        return client;
    }

    /** The IM client, once a connection was asked for; null before. */
    public RongIMClientWrapper getRongIMClient() {
        RongIMClient client = RongIMClient.getInstance();
        return client == null ? null : new RongIMClientWrapper(client);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        instance.groupInfoProvider = provider;
        instance.cacheGroupInfo = isCacheGroupInfo;
    }

    /**
     * The stub keeps this provider but never asks it, and it drops the cache flag; the real kit
     * asks it for the info of group members shown in group conversations and caches the answers
     * when the flag is set.
     */
    public void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        instance.conversationListBehaviorListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
        instance.primaryInputProvider = provider;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        instance.extendProviders.put(type, providers);
    }

    public InputProvider.MainInputProvider getPrimaryInputProvider() {
        return primaryInputProvider;
    }

    public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] providers = extendProviders.get(type);
        return providers == null ? new InputProvider.ExtendProvider[0] : providers;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /** The user's info: from the cache, else from the app's provider (which may answer later). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** The group's info: from the cache, else from the app's provider. */
    public Group getGroupInfo(String groupId) {
        Group group = groupCache.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroupInfo) {
                groupCache.put(groupId, group);
            }
        }
        return group;
    }

    /** A provider's later answer: cached, and the screens showing the user redrawn. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        notifyChanged();
    }

    /** The title shown for a conversation: the provider's name, else the title it was opened with. */
    public String getConversationTitle(Conversation.ConversationType type, String targetId, String title) {
        String name = null;
        if (type == Conversation.ConversationType.PRIVATE) {
            UserInfo info = getUserInfo(targetId);
            name = info == null ? null : info.getName();
        } else if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfo(targetId);
            name = group == null ? null : group.getName();
        }
        if (name == null || name.length() == 0) {
            name = title == null || title.length() == 0 ? targetId : title;
        }
        return name;
    }

    /**
     * Sends a message of this user: the app's send listener may change it first; the stored
     * message, or null when not connected (the listener then hears of the failure).
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String title) {
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        RongIMClient client = RongIMClient.getInstance();
        Message sent = client == null ? null : client.sendMessage(message, title);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, sent == null ? SentMessageErrorCode.NOT_CONNECTED : null);
        }
        notifyChanged();
        return sent;
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    void notifyChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : new ArrayList<Runnable>(observers)) {
                    observer.run();
                }
            }
        });
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. (ConversationActivity). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
