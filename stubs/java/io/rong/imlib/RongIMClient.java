// Stand-in for the RongCloud IM library (io.rong.imlib, not served): a plain in-memory stand-in.
// There is no IM service: the client keeps this device's conversations and messages in memory.
// Any non-empty token connects; a token names its user before an '@' (the backend stand-in's
// tokens do), else the whole token is taken as the user id. Messages from other users arrive only
// through receiveMessage (the stand-in's door for a test or the host).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * Only two codes here, far fewer than the RongCloud library defines.
         */
        UNKNOWN, NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * Four states only, where the RongCloud library also reports others, such as the
             * network being unavailable or being kicked offline by another client.
             */
            CONNECTED("Connect Success."), CONNECTING("Connecting"), DISCONNECTED("Disconnected"),
            TOKEN_INCORRECT("Token incorrect.");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;
    private String userId;
    private String openKey;
    private int nextMessageId = 1;

    private static RongIMClient current;

    /** The client of this app start (null until the first connect). */
    public static RongIMClient getInstance() {
        return current;
    }

    /** A new app start: no client, no conversations yet. */
    public static void reset() {
        current = null;
    }

    /**
     * Starts connecting with the token (again, on the same client and its messages, when there is
     * one already); the callback hears the outcome on the main thread.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (current == null) {
            current = new RongIMClient();
        }
        final RongIMClient client = current;
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                int at = token.indexOf('@');
                client.userId = at > 0 ? token.substring(0, at) : token;
                client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(client.userId);
                }
            }
        });
        return client;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    public boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** The conversations, the latest first. */
    public List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations);
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    private Message add(Message message, String title) {
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(key, list);
        }
        list.add(message);
        Conversation conversation = getConversation(message.getConversationType(), message.getTargetId());
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
        }
        conversations.remove(conversation);
        conversations.add(0, conversation);
        if (title != null) {
            conversation.setConversationTitle(title);
        }
        conversation.setLatestMessage(message);
        return message;
    }

    /** Stores a message this user sends; refused (null) while not connected. */
    public Message sendMessage(Message message, String title) {
        if (!isConnected()) {
            return null;
        }
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        return add(message, title);
    }

    /**
     * A message from another user arriving (the stand-in's door: a test or the host calls it). It
     * counts as unread unless its conversation is open, and the receive listener hears of it.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        add(message, null);
        if (!key(type, targetId).equals(openKey)) {
            Conversation conversation = getConversation(type, targetId);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        if (receiveListener != null) {
            // left is always 0 in this stub; in the RongCloud library it counts the messages still
            // to come in the same batch.
            receiveListener.onReceived(message, 0);
        }
        return message;
    }

    /** The conversation now on screen (null: none): its messages are read. */
    public void setOpenConversation(Conversation.ConversationType type, String targetId) {
        openKey = type == null ? null : key(type, targetId);
        if (type != null) {
            clearMessagesUnreadStatus(type, targetId);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
    }

    public int totalUnreadCount() {
        int count = 0;
        for (Conversation c : conversations) {
            count += c.getUnreadMessageCount();
        }
        return count;
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(totalUnreadCount());
            }
        });
    }
}
