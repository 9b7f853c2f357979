/*
 * Entry point for the conversation list launched by URI, with no layout of its own set here. A
 * push launch records the notification event and connects. Any other launch either forwards to the
 * main entry activity when the IM client already exists, or connects. Connecting needs the current
 * user's access token: without it the user is sent to login, otherwise RongIM.connect runs with
 * ListConnectCallback.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.base.BaseActivity;
import com.common.entity.CUser;
import com.common.widget.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;

public class ConversationListActivity extends BaseActivity {

    static final String TAG = ConversationListActivity.class.getSimpleName();
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // The launch intent is expected to carry a data URI with a scheme.
        if (intent.getData().getScheme().equals("rong") && "true".equals(intent.getData().getQueryParameter("push"))) {
            //通过intent.getData().getQueryParameter("push") 为true，判断是否是push消息
            if (intent.getData().getQueryParameter("push").equals("true")) {
                String pId = intent.getData().getQueryParameter("pushId");
                RongIM.getInstance().getRongIMClient();
                RongIMClientWrapper.recordNotificationEvent(pId);

                startConnection();
            }
        } else {

            // When the client already exists there is nothing to connect, so the main entry
            // activity opens and this one finishes.
            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

                Intent intent1 = new Intent();
                intent1.setClassName("com.norvero", "com.norvero.activity.MainEntryActivity");
                startActivity(intent1);
                finish();
            }else{
                startConnection();
            }
        }
    }

    private void startConnection(){
        CUser currentUser = CUser.getCurrentUser();
        String token = currentUser.rongAccessToken;
        // An empty or null token sends the user to the login activity and closes this screen
        // without connecting.
        if (TextUtils.isEmpty(token)){
            Intent intent = new Intent();
            intent.setClassName("com.norvero","com.norvero.activity.LoginActivity");
            startActivity(intent);
            finish();
        }else{
            // The dialog is shown only when a connection is actually attempted, and this class
            // never dismisses it.
            if (loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }
            connect(token);
        }
    }

    private void connect(String token) {
        RongIM.connect(token, new ListConnectCallback(this));
    }

}
