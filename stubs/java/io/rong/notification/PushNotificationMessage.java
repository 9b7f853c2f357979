// Stand-in for the RongCloud push notifications (io.rong.notification, not served): a plain stand-in.
package io.rong.notification;

import io.rong.imlib.model.Conversation;

/** A push notification about a message that arrived while the app was not connected. */
public class PushNotificationMessage {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String objectName;
    private String content;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId,
                                   String objectName, String content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.objectName = objectName;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getContent() {
        return content;
    }
}
