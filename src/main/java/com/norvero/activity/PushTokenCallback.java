/*
 * Logs the outcome of a push-token request sent from the settings screen. It never touches the UI,
 * so token errors are visible only in the log.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PushTokenCallback extends RequestCallBack<String> {

	final SystemSetActivity activity;

	PushTokenCallback(SystemSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Network failures are logged at error level with only the library's message.
		Logger.error(SystemSetActivity.TAG,"onFailure msg="+msg);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
		Logger.debug(SystemSetActivity.TAG, "onStart");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String res = responseInfo.result;
		Logger.debug(SystemSetActivity.TAG, "onSuccess responseInfo.result="+res);
		try {
			JSONObject jo = new JSONObject(res);
			JSONObject jh = jo.getJSONObject("header");
			// optInt reads a missing code as 0, which is then logged as a failure unless 0 equals
			// the success code. A body without a header object throws, and only the stack trace is
			// printed.
			final int code = jh.optInt("code");
			if (code != BaseParamsBuilder.CODE_SUCCESS) {
				Logger.error(SystemSetActivity.TAG,"send token failed, error msg: " + jh.optString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
