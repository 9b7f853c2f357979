package com.norvero.schoollink;

import android.content.Intent;
import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * Connection result for ConversationListActivity. On success the input providers are set up and
 * the app's main screen takes over, as when a client already exists; token and connection errors
 * are only logged.
 */
class ListConnectCallback extends RongIMClient.ConnectCallback {

    final ConversationListActivity activity;

    ListConnectCallback(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenIncorrect() {
        // Every outcome dismisses the loading dialog first.
        dismissLoading();
        Log.e(ConversationListActivity.TAG, "---onTokenIncorrect--");
    }

    @Override
    public void onSuccess(String s) {
        dismissLoading();
        Log.i(ConversationListActivity.TAG, "---onSuccess--" + s);
        // Without an ImManager, input providers are skipped, but the main screen still opens.
        if (ImManager.getInstance() != null) {
            ImManager.getInstance().setupInputProviders();
        }
        Intent intent = new Intent();
        // The main screen is started by package and class name rather than by class reference.
        intent.setClassName("com.norvero", "com.norvero.activity.MainEntryActivity");
        activity.startActivity(intent);
        // Finishing keeps Back from returning to this screen.
        activity.finish();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        dismissLoading();
        Log.e(ConversationListActivity.TAG, "---onError--" + errorCode);
    }

    private void dismissLoading() {
        // The dialog may be null or already closed.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
