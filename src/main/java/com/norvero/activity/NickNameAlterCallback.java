/*
 * Completes a nickname change request for the nickname screen. Starting the request shows the
 * activity's loading dialog, and each outcome dismisses it; a network failure shows a toast. On a
 * success code, the new nickname is written into the activity's current user, that user is saved
 * as JSON through CUser, and the screen finishes with RESULT_OK, carrying the name under
 * "newNickName" for the caller. Any other code shows a failure toast and leaves the user
 * unchanged.
 */
package com.norvero.activity;

import android.app.Activity;
import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;
import com.norvero.entity.EntryParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class NickNameAlterCallback extends RequestCallBack<String> {

    private final NickNameActivity activity;
    private final EntryParamsBuilder paramsBuilder;
    private final String nickName;

    /**
     * nickName is the value sent in the request; it is only applied locally once the server
     * confirms.
     */
    NickNameAlterCallback(NickNameActivity activity, EntryParamsBuilder paramsBuilder, String nickName) {
        this.activity = activity;
        this.paramsBuilder = paramsBuilder;
        this.nickName = nickName;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoadingDialog();
        activity.toaster.show(R.string.netFailed);
    }

    @Override
    public void onLoading(long total, long current,
                          boolean isUploading) {
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoadingDialog();
        try {
            String contentString = responseInfo.result;
            Logger.debug(NickNameActivity.TAG, contentString);
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            // getInt throws JSONException when code is missing, which lands in the catch below
            // instead of the failure branch.
            int code = headerJSONObject.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.currentUser.setNickName(nickName);//更新昵称
                CUser.saveUser(new Gson().toJson(activity.currentUser, CUser.class));//保存user
                Intent intent = new Intent();//创建意图对象
                intent.putExtra("newNickName", nickName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                activity.toaster.show(R.string.nickFiled);//吐司显示“昵称修改失败”

            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.toaster.show("");
        }

    }
}
