/*
 * On a success code it opens LoginActivity and finishes the current activity. Any other code shows
 * the header desc, and a network failure shows netFailed. A parse error is only printed, so no
 * message is shown.
 */
package com.norvero.fragment;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;
import com.norvero.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**注册完成之后的回调*/
class RegisterResultCallback extends RequestCallBack<String> {
    final RegisterFragment fragment;

    RegisterResultCallback(RegisterFragment fragment) {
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
            JSONObject header = new JSONObject(result).getJSONObject("header");
            int code = header.getInt("code");
            // desc is read before the code is checked, so a success response without desc throws
            // here and the move to login is skipped.
            String desc = header.getString("desc");
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                fragment.getToast().show(desc);
            } else {
                //跳转到登录主界面
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.getToast().show(R.string.netFailed);
    }
}
