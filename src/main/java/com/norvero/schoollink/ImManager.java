/*
 * Process-wide singleton that connects the app to the Rong IM kit. It registers itself as the
 * kit's user, group and group-member info provider and as the listener for conversation and list
 * clicks, sending, incoming messages, connection status and push messages. init must run before
 * getInstance returns a non-null object. The constructor registers the listeners before it creates
 * the ImInfoStore, so the provider methods check imStore for null. Users and groups are looked up
 * in the local database; a user missing there triggers a network fetch, and its callback later
 * refreshes the kit's cache. Incoming messages send an app-wide broadcast, and push messages
 * become a system notification that opens the conversation list.
 */
package com.norvero.schoollink;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.common.ViewBitmapActivity;
import com.norvero.R;
import com.norvero.schoollink.data.ImInfoStore;

import io.rong.imkit.PushNotificationManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

/**
 * 融云SDK事件监听处理。
 */
public final class ImManager implements Handler.Callback, RongIM.ConversationBehaviorListener, RongIM.ConversationListBehaviorListener,
        RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider, RongIMClient.OnReceiveMessageListener, RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceivePushMessageListener {

    private static final String TAG = ImManager.class.getSimpleName();

    /**
     * Local group and member lookups; stays null until the constructor has finished registering
     * listeners.
     */
    private ImInfoStore imStore;

    /**
     * 上下文。
     */
    private Context context;

    /**
     * Assigned only inside init, so getInstance returns null until init has run.
     */
    private static ImManager instance;

    /**
     * The context is kept for broadcasts and user fetches made later from kit callbacks.
     */
    private ImManager(Context context) {
        this.context = context;
        registerListeners();
        imStore = new ImInfoStore(context);
    }

    public static ImManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance, and later calls ignore their context. The outer
     * check skips locking once the instance exists, and the inner check stops two threads that
     * both passed the outer check from constructing twice.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager(context);
                }
            }
        }
    }

    /**
     * 注册相关事件监听。
     */
    private void registerListeners() {
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        // Unlike the static setters above, these calls go through RongIM.getInstance(), so the kit
        // must already have an instance when init runs.
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.getInstance().setGroupUserInfoProvider(this, true);
        // Besides the input bar, this also registers the receive-message and connection-status
        // listeners.
        setupInputProviders();
    }

    /**
     * Supplies the large notification icon. The cast requires the application icon to load as a
     * BitmapDrawable; any other drawable type throws ClassCastException.
     */
    private Bitmap getAppIcon() {
        return ((BitmapDrawable) RongContext.getInstance().getApplicationInfo().loadIcon(
                RongContext.getInstance().getPackageManager())).getBitmap();
    }

    public void setupInputProviders() {
        RongIM.setOnReceiveMessageListener(this);

        // 连接相关的事件监听
        RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);

        // Text entry is the primary input, and the extension panel gets image-picking and camera
        // entries.
        RongIM.setPrimaryInputProvider(new TextInputProvider(RongContext.getInstance()));
        InputProvider.ExtendProvider[] extendProviders = {
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance())
        };

        // The same provider array is shared by all five conversation types listed here, so each
        // one offers image and camera extensions.
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, extendProviders);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, extendProviders);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, extendProviders);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, extendProviders);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CHATROOM, extendProviders);
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // A null id, or a store not yet created, gives null. Otherwise the result is whatever the
        // local database holds, with no network fallback as getUserInfo has.
        if (groupId != null && imStore != null) {
            return imStore.findGroup(groupId);
        }
        return null;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId) {
        // Only this one fixed group id gets a GroupUserInfo, with an empty second argument; every
        // other id gives null. A null groupId throws NullPointerException here.
        if (groupId.equals("47830")) {
            return new GroupUserInfo(groupId, "");
        }
        return null;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = null;
        if (userId != null && imStore != null) {
            userInfo = imStore.findUserInfo(userId);
            // A local miss returns null at once and starts an asynchronous fetch. When that fetch
            // succeeds, UserSyncCallback saves the member and refreshes the kit's user cache, so
            // the UI updates later without another call here.
            if (userInfo == null) {
                imStore.fetchUserInfo(context, userId);
            }
        }
        return userInfo;
    }

    /**
     * 当接收到消息时执行。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        // Sent once for every received message, with no extras, so receivers get no count in the
        // intent. Returning false leaves the ringtone and notification to the kit's defaults.
        context.sendBroadcast(new Intent("action_im_count"));
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // False makes the Handler fall through to its own handleMessage.
        return false;
    }

    /**
     * 消息发送前监听器处理接口（是否发送成功可以从SentMessageErrorCode获知）
     *
     * @param message 发送的消息实例。
     * @return 处理后的消息实例。
     */
    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
        // The message goes out unchanged.
        return message;
    }

    /**
     * 消息在UI展示后执行/自己的消息发出后执行,无论成功或失败。
     *
     * @param message 消息实例。
     * @param e       错误码。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode e) {
        return false;
    }

    /**
     * 点击事件监听之用户头像的事件监听接口。
     *
     * @param context         上下文。
     * @param conversationType 会话类型。
     * @param user            被点击头像的用户信息。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }


    /**
     * 点击事件监听之用户头像的事件监听接口。
     *
     * @param context         上下文。
     * @param conversationType 会话类型。
     * @param user            被长按头像的用户信息。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        // Returning true consumes the long press, so the kit's default long-press action on
        // avatars never runs.
        Log.e(TAG, "----onUserPortraitLongClick");
        return true;
    }

    /**
     * 点击事件监听之消息。
     *
     * @param context 上下文。
     * @param view    触发点击的 View。
     * @param message 被点击的消息的实体信息。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        Log.e(TAG, "----onMessageClick");
        // An image message opens in ViewBitmapActivity with the local file URI if it exists and
        // the remote URI otherwise. A thumbnail URI is added only when the message has one.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, ViewBitmapActivity.class);
            intent.putExtra("photo_uri", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
        }
        Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        // True only for image messages, so the kit still handles clicks on all other content
        // types.
        return message.getContent() instanceof ImageMessage;

    }

    /**
     * 点击事件监听之消息长按。
     *
     * @param context 上下文。
     * @param view    触发点击的 View。
     * @param message 被点击的消息的实体信息。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        Log.e(TAG, "----onMessageLongClick");
        return false;
    }

    /**
     * 点击事件监听之消息链接。
     *
     * @param context 上下文。
     * @param link    消息中含有的 url 链接。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    /**
     * 点击事件监听之会话列表。
     *
     * @param context 上下文。
     * @param view    触发点击的 View。
     * @param conversation 被点击的会话项的实体信息。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    /**
     * 点击事件监听之会话列表长按。
     *
     * @param context 上下文。
     * @param view    触发点击的 View。
     * @param conversation 被点击的会话项的实体信息。
     * @return true 表示走自己的处理方式，false 走融云默认处理方式。
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onReceivePushMessage(PushNotificationMessage message) {
        Log.d(TAG, "onReceived-onPushMessageArrive:" + message.getContent());
        // The push goes to the kit's own push manager first, and this method then also posts its
        // own notification.
        PushNotificationManager.getInstance().onReceivePush(message);
        // The title stays empty in both notification branches; only the content text is shown.
        String title = "";
        String content = message.getContent();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Conversation.ConversationType type = message.getConversationType();
        final Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon()
                .appendPath("conversationlist").build();
        intent.setData(uri);

        Log.d(TAG, "onPushMessageArrive-url:" + uri.toString());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across pushes and
        // updates its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(RongContext.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            //Android 版本低于 11 时，使用 android.app.Notification 来实现通知栏。
            notification = new Notification(RongContext.getInstance().getApplicationInfo().icon, content, System.currentTimeMillis());
            notification.setLatestEventInfo(RongContext.getInstance(), title, content, pendingIntent);
            // Plain assignment replaces all flags with auto-cancel alone. This older path plays
            // only the default sound, while the builder path uses all defaults.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
        } else {
            // Android 版本不低于 11 时，使用 Notification.Builder 来实现通知栏。
            notification = new Notification.Builder(RongContext.getInstance())
                    .setLargeIcon(getAppIcon())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL).build();
        }

        NotificationManager manager = (NotificationManager) RongContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new push replace the previous notification instead of adding
        // another.
        manager.notify(0, notification);

        // True tells the kit this push has been handled.
        return true;
    }

    /**
     * 连接状态监听器，以获取连接相关状态。
     *
     * @param status 融云连接状态。
     */
    @Override
    public void onChanged(ConnectionStatus status) {
        Log.d(TAG, "onChanged:" + status);
        if (status.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())) {

        }
    }
}
