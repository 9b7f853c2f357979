/*
 * Handles the class-filter request for ClassFilterDialog. On success it checks the header code.
 * When the code matches CODE_SUCCESS, it saves the body and then parses its grades into the
 * dialog; otherwise it shows the server's "desc" text. Malformed JSON, or a missing header, code
 * or body, shows a load-failed message, and network failures show a network error.
 */
package com.norvero.schoolshow.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolshow.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

class FilterRequestCallback extends RequestCallBack<String> {
	final ClassFilterDialog dialog;

	FilterRequestCallback(ClassFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void onFailure(HttpException error, String msg) {
		// The loading dialog is dismissed first in both outcomes, so it never stays up after the
		// request ends.
		dialog.dismissLoading();
		dialog.messageHelper.show(AppResources.StringRes.error_network);
		Logger.debug(ClassFilterDialog.TAG, "onFailure msg=" + msg);
	}

	public void onLoading(long total, long current, boolean isUploading) {

	}

	public void onStart() {
		Logger.debug(ClassFilterDialog.TAG, "onStart");
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		dialog.dismissLoading();
		String result = responseInfo.result;
		Logger.debug(ClassFilterDialog.TAG, "onSuccess result=" + result);
		try {
			JSONObject jsonAll = new JSONObject(result);
			JSONObject header = jsonAll.getJSONObject("header");
			// getInt throws when "code" is absent, which sends control to the load-failed branch
			// instead of treating the response as an error code.
			int code = header.getInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				JSONObject body = jsonAll.getJSONObject("body");
				// Save comes before parse, so the raw body is kept in preferences even if the
				// "grades" array later proves malformed.
				dialog.saveFilter(body);
				dialog.parseGrades(body);
			} else {
				dialog.messageHelper.show(header.getString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.messageHelper.show(AppResources.StringRes.load_failed);
		} catch (Exception e) {

		}
	}
}
