/*
 * Handles the server's answer to removing one comment or reply from a show. On CODE_SUCCESS, it
 * finds the show with the given message id in the owner's list, asks that show to drop the comment
 * with the given id, and refreshes the adapter. A non-success code shows the header's desc text.
 * Network failures and JSON errors are only logged, with no message to the user.
 */
package com.norvero.schoolshow.show.widget;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolshow.entity.Show;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveCommentCallBack extends RequestCallBack<String> {
    final ShowListAdapter owner;
    final String msgId;
    final String commentId;

    RemoveCommentCallBack(ShowListAdapter owner, String msgId, String commentId) {
        this.owner = owner;
        this.msgId = msgId;
        this.commentId = commentId;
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
            // A missing header makes getJSONObject throw, and the exception is only printed.
            JSONObject header = root.getJSONObject("header");
            int code = header.optInt("code");
            switch (code) {
                case BaseParamsBuilder.CODE_SUCCESS:

                    // The search stops at the first show with a matching id. If no show matches,
                    // nothing is removed but the adapter is still refreshed.
                    for (Show show : owner.shows) {
                        if (show.recentMsgId.equals(msgId)) {
                            show.removeCommentOrReply(commentId);
                            break;
                        }
                    }
                    owner.notifyDataSetChanged();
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
