/*
 * Result handler for RongIM.connect started from ConversationActivity. On success it logs and sets
 * up the input providers of ImManager when an instance exists, while token and connection errors
 * are only logged.
 */
package com.norvero.schoollink;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {

    final ConversationActivity activity;
    RongConnectCallback(ConversationActivity activity){
        this.activity = activity;
    }


    @Override
    public void onTokenIncorrect() {
        Log.e(activity.logTag, "---onTokenIncorrect--");
    }

    @Override
    public void onSuccess(String s) {
        onConnectSuccess(s);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(activity.logTag, "---onError--" + errorCode);
    }

    /**
     * The null check skips setup when ImManager.getInstance returns null.
     */
    public void onConnectSuccess(String s){
        Log.i(activity.logTag, "---onSuccess--" + s);
        if (ImManager.getInstance() != null){
            ImManager.getInstance().setupInputProviders();
        }
    }
}
