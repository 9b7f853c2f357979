/*
 * Receives the server's reply to the push token upload and only logs it. Nothing is stored or
 * retried, so after a failed upload the server lacks the new channel id until onBind runs again.
 */
package com.norvero.receiver;

import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PushTokenCallback extends RequestCallBack<String> {

    final BaiduPushReceiver receiver;

    PushTokenCallback(BaiduPushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.debug(BaiduPushReceiver.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            final int responseCode;
            JSONObject header = jsonObject.getJSONObject("header");
            // A missing code reads as 0 and is reported as a failure, together with the header's
            // desc text.
            responseCode = header.optInt("code");
            if (responseCode != 200) {
                String desc = header.optString("desc");
                Logger.error(BaiduPushReceiver.TAG, "send token failed, error msg: " + desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        Logger.debug(BaiduPushReceiver.TAG, "onStart");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Network-level failures land here rather than in onSuccess, which handles only errors the
        // server reports.
        Logger.error(BaiduPushReceiver.TAG, "onFailure msg=" + msg);
    }

}
