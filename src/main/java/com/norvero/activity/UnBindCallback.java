/*
 * Handles the reply to an unbind request. The server's description is shown for every parsed
 * reply. On a success code, the current user's phoneId is cleared and the user is saved back as
 * Gson JSON. The phone binding screen then opens with judge set to 2, and the unbind screen
 * finishes. Network failures show the net-failure message.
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

class UnBindCallback extends RequestCallBack<String>{

	final UnBindActivity activity;
	
	UnBindCallback(UnBindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		activity.toaster.show(R.string.netFailed);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String res = responseInfo.result;
			JSONObject jo = new JSONObject(res);
			JSONObject jh = jo.getJSONObject("header");
			final int code = jh.getInt("code");
			// desc is read before the code check, so a reply without it throws and shows nothing.
			final String message = jh.getString("desc");

			activity.toaster.show(message);
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				CUser u = CUser.getCurrentUser();
				// The phone id is cleared before saving, so the stored user no longer carries the
				// unbound phone.
				u.phoneId = null;
				Gson gs = new Gson();
				String userJson = gs.toJson(u, CUser.class);
				CUser.saveUser(userJson);

				Intent intent = new Intent(activity, PhoneBindingActivity.class);
				intent.putExtra("judge", 2);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
