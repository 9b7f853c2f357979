/*
 * Handles the user-info response for MineFragment. On a success code the body is saved with
 * CUser.saveUser as a JSON string, and only after that is refreshUserInfo called. An error code
 * shows the header desc through the fragment's helper, and a network failure shows the netFailed
 * string. No progress UI is shown for this request.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class MineUserInfoCallback extends RequestCallBack<String> {
    final MineFragment fragment;

    MineUserInfoCallback(MineFragment fragment) {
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
        try {
            String result = responseInfo.result;
            Logger.info(MineFragment.logTag, result);
            JSONObject jsonObj = new JSONObject(result);
            JSONObject header = jsonObj.getJSONObject("header");
            // A missing header or code throws JSONException and goes to the catch block instead of
            // the desc branch.
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObj = jsonObj.getJSONObject("body");
                Logger.info(MineFragment.logTag, bodyObj.toString());
                // The save comes before refreshUserInfo, so the refresh runs after the stored user
                // has been replaced.
                CUser.saveUser(bodyObj.toString());
                fragment.refreshUserInfo();
            } else {
                String desc = header.getString("desc");
                fragment.helper.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.helper.show("");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.helper.show(R.string.netFailed);
    }
}
