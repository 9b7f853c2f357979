// Stand-in for the Baidu push SDK (com.baidu.android.pushservice, not served): a plain stand-in.
// No push service is reached: starting the work sends the app its bind answer (a channel id made
// from the app and its key), stopping it the unbind answer: broadcasts that PushMessageReceiver
// hands to the app's receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", PushMessageReceiver.METHOD_BIND);
        intent.putExtra("error_msg", 0);
        intent.putExtra("app_id", String.valueOf(apiKey));
        intent.putExtra("channel_id", "ch" + Integer.toHexString((context.getPackageName() + apiKey).hashCode()));
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", PushMessageReceiver.METHOD_UNBIND);
        intent.putExtra("error_msg", 0);
        context.sendBroadcast(intent);
    }
}
