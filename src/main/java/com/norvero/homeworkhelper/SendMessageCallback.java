/*
 * Handles the server reply to sending a chat message. Only a success code adds the pending message
 * to chatMessages and refreshes the adapter, so unconfirmed messages never show; the input is then
 * cleared and refreshList runs. The first successful send also stores the answerId from the body.
 * When countsAnswer is true, pageIndex grows by one, which AcceptClickListener reads.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.homeworkhelper.entity.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageCallback extends RequestCallBack<String> {
    final DiscussionActivity activity;
    /**
     * The message built before the request; it joins the list only after the server confirms it.
     */
    final ChatMessage message;
    final boolean countsAnswer;

    SendMessageCallback(DiscussionActivity activity, ChatMessage message, boolean countsAnswer) {
        this.activity = activity;
        this.message = message;
        this.countsAnswer = countsAnswer;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
        com.common.util.Logger.log(DiscussionActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        activity.listView.onRefreshComplete();
        String json = responseInfo.result;
        com.common.util.Logger.log(DiscussionActivity.TAG, "onSuccess responseInfo.result=" + json);
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject header = jObj.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.chatMessages.add(message);
                activity.adapter.notifyDataSetChanged();
                activity.bottomPanel.clearText();
                activity.refreshList();

                // equals needs answerId to be non-null. An empty id is filled once from
                // body.answerId, and later sends keep that first value.
                if (activity.answerId.equals("")) {
                    JSONObject body = jObj.getJSONObject("body");
                    // getString throws if answerId is missing, which lands in the catch after the
                    // message was already added.
                    activity.answerId = body.getString("answerId");
                }
                if (countsAnswer) {
                    // Example: pageIndex 1 becomes 2 after a counted send, and AcceptClickListener
                    // then shows its notice instead of sending the hint.
                    activity.pageIndex++;
                }
            } else {
                // A non-success code shows the server's desc and leaves the typed text in place.
                activity.tipHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        com.common.util.Logger.log(DiscussionActivity.TAG, "onFailure msg=" + msg);
        // A failure clears the loading and refresh states but shows no tip and keeps the text.
        activity.listView.onRefreshComplete();
    }
}
