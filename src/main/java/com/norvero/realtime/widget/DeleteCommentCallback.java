/*
 * Handles the HTTP response to a single comment deletion. It shows the adapter's loading dialog at
 * the start and hides it on every outcome. A success code shows a toast and removes the comment
 * from the adapter's list; any other code shows the header's "desc" text as a toast.
 */
package com.norvero.realtime.widget;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.realtime.activity.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCommentCallback extends RequestCallBack<String> {
    final CommentAdapter adapter;
    final String commentId;

    DeleteCommentCallback(CommentAdapter adapter, String commentId) {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("CommentAdapter", "onStart");
        adapter.progressDialog.show();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure is only logged. The user sees no message and the comment stays in the
        // list.
        adapter.hideProgress();
        Logger.debug("CommentAdapter", "onFailure msg = " + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        adapter.hideProgress();
        String result = responseInfo.result;
        Logger.debug("CommentAdapter", "onSuccess responseInfo.result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                adapter.toaster.show(ResourceIds.StringRes.delete_success);
                // The row is removed only after the server confirms, so a failed request leaves it
                // in place.
                adapter.removeComment(commentId);
            } else {
                Logger.error("CommentAdapter", "error code is code=" + code);
                adapter.toaster.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
