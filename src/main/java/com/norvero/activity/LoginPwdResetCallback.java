/*
 * Handles the server reply to the first-login password change sent from LoginPwdResetActivity.
 * onStart shows the activity's loading dialog, and both result paths dismiss it first. On the
 * success code the stored user gets modifyPasswd "1" and is saved back, so LoginCallback's "0"
 * check no longer routes this user to the reset screen. The main screen then opens with sign_in
 * true, and this screen finishes.
 */
package com.norvero.activity;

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

/**
 * Handles the first-login password change; on success the user is marked as having changed the
 * password and the main screen opens.
 */
class LoginPwdResetCallback extends RequestCallBack<String> {

	final LoginPwdResetActivity activity;

	LoginPwdResetCallback(LoginPwdResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissLoadingDialog();
		activity.toaster.show(R.string.netFailed);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissLoadingDialog();
		try {
			JSONObject jo = new JSONObject(responseInfo.result);
			JSONObject header = jo.getJSONObject("header");
			// getInt, unlike the optInt used in LoginCallback, throws when code is missing or not
			// a number, which ends in the catch below.
			if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
				activity.toaster.show(R.string.successAlter);
				CUser user = CUser.getCurrentUser();
				user.modifyPasswd = "1";
				// Gson writes out the whole current CUser, and saveUser stores that JSON in place
				// of the old copy.
				CUser.saveUser(new Gson().toJson(user, CUser.class));
				Intent intent = new Intent(activity, MainEntryActivity.class);
				intent.putExtra("sign_in", true);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.toaster.show(header.optString("desc"));
			}
		} catch (JSONException e) {
			// A reply that cannot be parsed shows no toast; the screen stays open with the dialog
			// already dismissed.
			e.printStackTrace();
		}
	}
}
