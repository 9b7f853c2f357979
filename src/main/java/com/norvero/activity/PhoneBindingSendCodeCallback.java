/*
 * Reports the outcome of a verification code request on the phone binding screen by toast only. A
 * network failure shows a generic message, a success code shows that the code was sent, and any
 * other code shows the server's desc text. It shows no progress and does not touch the countdown
 * started by the send button.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindingSendCodeCallback extends RequestCallBack<String> {

    private final PhoneBindingActivity activity;

    PhoneBindingSendCodeCallback(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.toaster.show(R.string.netFailed);
    }

    @Override
    public void onLoading(long total, long current,
                          boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        String contentString = responseInfo.result;
        Logger.debug(PhoneBindingActivity.TAG, "result=" + contentString);

        try {
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            int code = headerJSONObject.getInt("code");
            // desc is read before the code check, so a success reply lacking desc throws and ends
            // in the catch without any toast.
            String desc = headerJSONObject.getString("desc");
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                activity.toaster.show(desc);
            } else {
                activity.toaster.show(R.string.verify_code_has_sent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
