// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit;

import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

/** Keeps the push notifications handed to it (the app shows its own notification). */
public class PushNotificationManager {
    private static final PushNotificationManager instance = new PushNotificationManager();
    private final List<PushNotificationMessage> received = new ArrayList<PushNotificationMessage>();

    public static PushNotificationManager getInstance() {
        return instance;
    }

    public void onReceivePush(PushNotificationMessage message) {
        received.add(message);
    }
}
