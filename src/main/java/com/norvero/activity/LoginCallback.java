package com.norvero.activity;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login reply: on 200 the user is stored and the account remembered, then the main
 * screen opens, or the password reset screen when the account must still change its first
 * password; any other code shows the server's desc.
 */
class LoginCallback extends RequestCallBack<String> {

	final LoginActivity activity;
	final String account;

	LoginCallback(LoginActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onStart() {
		// The dialog is shown when the request starts and dismissed first thing in both onFailure
		// and onSuccess.
		activity.loadingDialog.show();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissLoadingDialog();
		Logger.debug(LoginActivity.TAG, "onFailure msg = " + msg);
		activity.toaster.show(R.string.netFailed);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissLoadingDialog();
		String res = responseInfo.result;
		Logger.debug(LoginActivity.TAG, "onSuccess responseInfo.result=" + res);
		try {
			JSONObject jo = new JSONObject(res);
			// A reply without a header object throws and ends in the catch, which shows
			// operation_failed.
			JSONObject header = jo.getJSONObject("header");
			// optInt reads a missing or non-numeric code as 0.
			int code = header.optInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				JSONObject body = jo.getJSONObject("body");
				// Saved before CUser.getCurrentUser is read below, so the check sees the user from
				// this reply.
				CUser.saveUser(body.toString());
				// The account is remembered only after a successful login.
				activity.saveLastAccount(account);
				Intent intent;
				// "0": the password was never changed since the account was made.
				if ("0".equals(CUser.getCurrentUser().modifyPasswd)) {
					intent = new Intent(activity, LoginPwdResetActivity.class);
				} else {
					intent = new Intent(activity, MainEntryActivity.class);
					// sign_in tells MainEntryActivity it was opened straight from a login.
					intent.putExtra("sign_in", true);
				}
				activity.startActivity(intent);
				// Finishing keeps back from returning to the login screen.
				activity.finish();
			} else {
				// optString gives an empty text when the server sends no desc.
				activity.toaster.show(header.optString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.toaster.show(R.string.operation_failed);
		}
	}
}
