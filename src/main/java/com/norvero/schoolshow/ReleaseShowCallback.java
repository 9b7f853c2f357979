/*
 * Handles the server reply to publishing a show from ReleaseShowActivity. onStart shows the
 * progress dialog, and both outcomes dismiss it. A success code shows a release-success toast,
 * sets RESULT_OK and finishes the activity. Any other code shows the header's desc, and a JSON
 * parse error shows a release-failed message.
 */
package com.norvero.schoolshow;

import android.app.Activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ReleaseShowCallback extends RequestCallBack<String>{
	
	final ReleaseShowActivity activity;
	
	ReleaseShowCallback(ReleaseShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissProgress();
		String result = responseInfo.result;
		com.common.util.Logger.debug(ReleaseShowActivity.TAG, "onSuccess result=" + result);
		try {
			JSONObject r = new JSONObject(result);
			JSONObject header = r.getJSONObject("header");
			int code = header.getInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				activity.toaster.showTextRes(AppResources.StringRes.release_success);
				// setResult must come before finish so that RESULT_OK reaches the activity that
				// launched this one.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				activity.toaster.showText(header.getString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.toaster.showTextRes(AppResources.StringRes.release_failed);
		} catch (Exception ee) {
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		activity.dismissProgress();
		// The failure message string s is only logged; the user sees a fixed network-error text.
		activity.toaster.showTextRes(AppResources.StringRes.error_network);
		com.common.util.Logger.debug(ReleaseShowActivity.TAG, "onFailure msg=" + s);
	}
	
	@Override
	public void onStart() {
		com.common.util.Logger.debug(ReleaseShowActivity.TAG, "onStart");
		activity.progressDialog.show();
	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}
	
}
