/*
 * Handles the verification-code response for RegisterFragment. On a success code it shows
 * verify_code_has_sent, sets countdownSeconds to 60 and restarts the countdown on the fragment's
 * handler. An error code or a network failure re-enables fetchCodeButton so the user can ask
 * again. A parse error is only printed and leaves the button as it was.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeRequestCallback extends RequestCallBack<String> {
    final RegisterFragment fragment;

    VerifyCodeRequestCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.info(RegisterFragment.TAG, "result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");
            // desc is read before the check, so a success response without desc goes to the catch
            // and no countdown starts.
            String desc = header.getString("desc");
            //请求验证码成功
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                fragment.getToast().show(desc);
                fragment.fetchCodeButton.setEnabled(true);
            } else {
                fragment.getToast().show(R.string.verify_code_has_sent);
                fragment.countdownSeconds = 60;
                //重新倒计时
                fragment.handler.removeCallbacks(fragment.countdownRunnable);
                fragment.handler.post(fragment.countdownRunnable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.getToast().show(R.string.netFailed);
        fragment.fetchCodeButton.setEnabled(true);
    }
}
