/*
 * Handles the reply to a registration request made from a RegisterFragment. It reads the JSON
 * envelope's header code and desc, then either shows the server's desc as a toast or opens
 * LoginActivity and closes the current activity. A network failure shows a fixed error string.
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

class RegisterCallback extends RequestCallBack<String> {
    final RegisterFragment fragment;

    RegisterCallback(RegisterFragment fragment) {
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
        Logger.d(RegisterFragment.TAG, "result=" + result);
        try {
            JSONObject rootObject = new JSONObject(result);
            JSONObject header = rootObject.getJSONObject("header");
            int code = header.getInt("code");
            // desc is read before the code is checked, so a reply without "desc" throws
            // JSONException even on a success code, and no navigation happens.
            String desc = header.getString("desc");
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                fragment.getToastHelper().show(desc);
            } else {
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);
                // Finishing the host activity takes the registration screen off the back stack, so
                // pressing back from the login screen does not return here.
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.getToastHelper().show(R.string.netFailed);
    }
}
