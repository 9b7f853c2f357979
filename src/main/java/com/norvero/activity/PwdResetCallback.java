/*
 * Handles the reply to a password change from PwdResetActivity. Start shows the progress dialog
 * and each outcome dismisses it. On a success code, it toasts success, reads the current user's
 * userCode, clears the stored user, and opens the login screen with that code under "user" and
 * "already" set to true, then finishes. Any other code toasts the server's desc.
 */
package com.norvero.activity;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONObject;

class PwdResetCallback extends RequestCallBack<String> {
    private final PwdResetActivity activity;

    PwdResetCallback(PwdResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.toaster.show(R.string.netFailed);
        activity.dismissDialog();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.progressDialog.show();

    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        activity.dismissDialog();
        try {//返回请求
            String contentString = arg0.result;
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            int code = headerJSONObject.getInt("code");

            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.toaster.show(R.string.successAlter);//吐司显示修改成功

                //登出，清除用户信息，退出系统
                String userCode = CUser.getCurrentUser().userCode;
                // userCode is captured before clear() so it can still be handed to the login
                // screen afterwards.
                CUser.clear();

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("user", userCode);
                intent.putExtra("already", true);
                activity.startActivity(intent);
                activity.finish();
            } else {
                String desc = headerJSONObject.getString("desc");
                activity.toaster.show(desc);
            }

        } catch (Exception e) {
            // The catch takes any Exception, not only JSONException, so any failure in this block,
            // including starting the login activity, is only printed.
            e.printStackTrace();
        }
    }
}
