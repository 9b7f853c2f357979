/*
 * Finishes a phone binding submission. The activity's progress dialog is shown on start and
 * dismissed on either outcome. On a success code, the current user's phone id is set to the
 * submitted phoneId, the user is saved as JSON through CUser, a success toast is shown, and the
 * screen finishes with RESULT_OK. Other codes show the server's desc and keep the screen open.
 */
package com.norvero.activity;

import android.app.Activity;
import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindingSubmitCallback extends RequestCallBack<String> {

    private final PhoneBindingActivity activity;
    private final String phoneId;

    PhoneBindingSubmitCallback(PhoneBindingActivity activity, String phoneId) {
        this.activity = activity;
        this.phoneId = phoneId;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.dismissProgress();
        activity.toaster.show(R.string.netFailed);
    }

    @Override
    public void onLoading(long total, long current,
                          boolean isUploading) {
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        activity.dismissProgress();
        try {
            String contentString = arg0.result;
            JSONObject jsonObject = new JSONObject(contentString);
            JSONObject headerJSONObject = jsonObject.getJSONObject("header");
            int code = headerJSONObject.getInt("code");
            // desc is required even on success: without it getString throws, the catch only
            // prints, and the binding is not saved locally although the server accepted it.
            String desc = headerJSONObject.getString("desc");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                CUser currentUser = CUser.getCurrentUser();
                currentUser.setPhoneId(phoneId);
                CUser.saveUser(new Gson().toJson(currentUser, CUser.class));

                activity.toaster.show(R.string.bindingSuccess);//绑定成功
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                activity.toaster.show(desc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
