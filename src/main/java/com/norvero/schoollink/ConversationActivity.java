/*
 * Chat screen opened by a URI whose last path segment names the conversation type and whose query
 * holds targetId, title and targetIds. onCreate reads these, builds the title bar and then
 * handlePushIntent decides whether an IM connection is needed. A connection is attempted for push
 * launches, and for other launches only when RongIM or its client is missing. ensureConnected
 * sends the user to login when there is no access token, and otherwise connects with
 * RongConnectCallback.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends BaseFragmentActivity {

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.a_message_private_chat);
    }

    /**
     * Package-private so RongConnectCallback can tag its log lines with it.
     */
    String logTag = ConversationActivity.class.getSimpleName();
    /**
     * targetId and title are read by GroupMenuClickListener when opening the member list, so they
     * hold whatever the launch URI supplied.
     */
    String targetId;
    String title;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.conversation);
        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // Without a data URI the activity stays up with no title bar set up and no connection
        // attempt.
        if (intent == null || intent.getData() == null){
            return;
        }
        targetId = intent.getData().getQueryParameter("targetId");
        // Uppercasing with Locale.US keeps the mapping independent of the device language, so a
        // segment like "group" becomes GROUP; a name with no matching enum constant makes valueOf
        // throw.
        Conversation.ConversationType mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));

        title = intent.getData().getQueryParameter("title");
        targetIds = intent.getData().getQueryParameter("targetIds");
        initTitleBar(mConversationType, title);
        handlePushIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handlePushIntent(Intent intent){
        if (intent == null || intent.getData() == null){
            return;
        }
        // A push launch is one whose URI scheme is "rong" and whose push parameter is "true"; it
        // records the notification event under pushId before connecting.
        if ( intent.getData().getScheme().equals("rong") && "true".equals(intent.getData().getQueryParameter("push"))) {
            //通过intent.getData().getQueryParameter("push") 为true，判断是否是push消息
            if (intent.getData().getQueryParameter("push").equals("true")) {
                String pId = intent.getData().getQueryParameter("pushId");
                RongIM.getInstance().getRongIMClient();
                RongIMClientWrapper.recordNotificationEvent(pId);

                if (loadingDialog != null && !loadingDialog.isShowing()){
                    loadingDialog.show();
                }
                ensureConnected();
            }
        } else if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            if (loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }
            ensureConnected();
        }
    }

    /**
     * With an empty or null token it opens the login activity by explicit class name and closes
     * this screen.
     */
    private void ensureConnected(){
        CUser currentUser = CUser.getCurrentUser();
        String token = currentUser.rongAccessToken;
        if (TextUtils.isEmpty(token)){
            Intent intent = new Intent();
            intent.setClassName("com.norvero","com.norvero.activity.LoginActivity");
            startActivity(intent);
            finish();
        }else{
            connect(token);
        }
        // The dialog is dismissed right after connect returns, not when RongConnectCallback
        // reports the result.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    private void initTitleBar(Conversation.ConversationType type,String title){
        TitleView titleView = (TitleView)findViewById(ResourceIds.ViewIds.title_view);
        titleView.setTitle(title);
        titleView.setLeftListener(new CloseClickListener(this));
        // Only group conversations get the "成员" right button, which opens GroupMemberActivity for
        // this target.
        if (type.equals(Conversation.ConversationType.GROUP)){
            titleView.setRightButtonText("成员");
            titleView.setRightListener(new GroupMenuClickListener(this));
        }
    }


    private void connect(String token) {
        RongIM.connect(token, new RongConnectCallback(this));
    }

    private String targetIds;

}
