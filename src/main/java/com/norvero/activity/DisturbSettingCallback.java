/*
 * Applies the server's answer to a do-not-disturb change made from the settings screen. On a
 * success code it reads the switch, shows the matching message and stores "Y" or "N" on the
 * activity. It then writes the updated current user back through CUser as Gson JSON. Other codes
 * change nothing and show nothing; a network failure shows the net-failure message.
 */
package com.norvero.activity;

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

class DisturbSettingCallback extends RequestCallBack<String> {

	final SystemSetActivity activity;

	final EntryParamsBuilder builder;

	DisturbSettingCallback(SystemSetActivity systemSetActivity,
			EntryParamsBuilder builder) {
		this.activity = systemSetActivity;
		this.builder = builder;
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
			Logger.debug(SystemSetActivity.TAG, res);
			JSONObject jo = new JSONObject(res);
			JSONObject jh = jo.getJSONObject("header");
			final int code = jh.getInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				// The saved value follows the switch as it stands when the reply arrives, not the
				// value that was sent in the request.
				if (activity.disturbSwitch.isChecked()) {
					activity.toaster.show(R.string.disturbOpen);
					activity.disturbSetting = "Y";
				} else {
					activity.toaster.show(R.string.withoutDisturb);
					activity.disturbSetting = "N";
				}
				CUser u = CUser.getCurrentUser();
				// This updates the in-memory user first so the JSON that gets saved carries the
				// new setting.
				u.setDisturbSetting(activity.disturbSetting);
				Gson gs = new Gson();
				String userJson = gs.toJson(u, CUser.class);
				Logger.debug(SystemSetActivity.TAG, userJson);
				CUser.saveUser(userJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.toaster.show("");
		}
	}
}
