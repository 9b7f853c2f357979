// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/** The kit's handle on the IM client, as RongIM.getRongIMClient gives it. */
public class RongIMClientWrapper {
    private static final List<String> notificationEvents = new ArrayList<String>();
    private final RongIMClient client;

    RongIMClientWrapper(RongIMClient client) {
        this.client = client;
    }

    /** Notes that the push notification with this id was opened. */
    public static void recordNotificationEvent(String pushId) {
        notificationEvents.add(pushId);
    }

    /** The push ids recorded so far, oldest first. */
    public static List<String> getRecordedNotificationEvents() {
        return new ArrayList<String>(notificationEvents);
    }

    public void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        client.setConnectionStatusListener(listener);
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        client.getTotalUnreadCount(callback);
    }
}
