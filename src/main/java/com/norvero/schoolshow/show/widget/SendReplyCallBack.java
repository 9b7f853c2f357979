/*
 * Handles the server's answer to posting a comment or a reply on a show. On CODE_SUCCESS, it reads
 * recentReplyId from the response body. It passes that id, together with the content and author
 * data kept from the request, to the owner's addCommentToShow, so the new entry appears locally
 * without a reload. Other codes show the header's desc text; network failures and JSON errors are
 * only logged.
 */
package com.norvero.schoolshow.show.widget;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SendReplyCallBack extends RequestCallBack<String> {
    final ShowListAdapter owner;
    final String msgId;
    final String content;
    final String userId;
    final String userName;
    /**
     * This flag is passed to addCommentToShow unchanged; this callback does not interpret it.
     */
    final boolean replyFlag;

    SendReplyCallBack(ShowListAdapter owner, String msgId, String content, String userId, String userName, boolean replyFlag) {
        this.owner = owner;
        this.msgId = msgId;
        this.content = content;
        this.userId = userId;
        this.userName = userName;
        this.replyFlag = replyFlag;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.info(ShowListAdapter.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(ShowListAdapter.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String msg = responseInfo.result;
        Logger.info(ShowListAdapter.TAG, "onSuccess responseInfo.result=" + msg);
        try {
            JSONObject root = new JSONObject(msg);
            JSONObject header = root.getJSONObject("header");
            int code = header.optInt("code");
            switch (code) {
                case BaseParamsBuilder.CODE_SUCCESS:
                    // The body object is only required on success. If it is missing, the
                    // JSONException skips addCommentToShow and nothing is added locally.
                    JSONObject bodyObj = root.getJSONObject("body");
                    // optString does not throw when recentReplyId is absent, so the comment is
                    // still added with the default string value.
                    String replyId = bodyObj.optString("recentReplyId");
                    owner.addCommentToShow(msgId, replyId, content, userId, userName, replyFlag);
                    break;
                default:
                    Logger.error(ShowListAdapter.TAG, "error code is code=" + code);
                    owner.messageHelper.showMessage(header.optString("desc"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
