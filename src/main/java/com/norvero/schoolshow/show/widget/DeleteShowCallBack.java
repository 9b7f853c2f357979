/*
 * Handles the server's answer to a request that deletes the show with one message id. When the
 * header code is CODE_SUCCESS, it shows a success message, removes the matching show from the
 * owner's shows list and refreshes the adapter. Any other code shows the header's desc text. A
 * network failure shows error_network and malformed JSON shows delete_failed.
 */
package com.norvero.schoolshow.show.widget;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolshow.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteShowCallBack extends RequestCallBack<String> {
    final ShowListAdapter owner;
    final String msgId;

    DeleteShowCallBack(ShowListAdapter owner, String msgId) {
        this.owner = owner;
        this.msgId = msgId;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.info(ShowListAdapter.TAG, "onFailure msg = " + msg);
        owner.messageHelper.showMessage(AppResources.StringRes.error_network);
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
            // If the header object is missing, getJSONObject throws a JSONException, which the
            // catch below turns into the delete_failed message.
            JSONObject header = root.getJSONObject("header");
            // optInt gives 0 when code is absent or not numeric, and that value is then compared
            // like any other code.
            int code = header.optInt("code");
            switch (code) {
                case BaseParamsBuilder.CODE_SUCCESS:
                    owner.messageHelper.showMessage(AppResources.StringRes.delete_success);
                    // Only the first show whose recentMsgId matches is removed. If no show
                    // matches, the list is unchanged but the adapter is still refreshed.
                    for (int i = 0; i < owner.shows.size(); i++) {
                        if (owner.shows.get(i).recentMsgId.equals(msgId)) {
                            owner.shows.remove(i);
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
            owner.messageHelper.showMessage(AppResources.StringRes.delete_failed);
        }
    }
}
