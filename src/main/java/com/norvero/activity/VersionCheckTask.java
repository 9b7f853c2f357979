/*
 * Compares the installed versionCode with the one the server reports and shows the version_new
 * message when the server's is higher. run first reads the local versionCode from PackageManager
 * and stops if it cannot. It then sends a GET, built by CommonParamsBuilder.checkUpgrade from that
 * version and the package name, with caching off. The anonymous callback compares the reply
 * against the captured localVersion; failures are only logged.
 */
package com.norvero.activity;

import android.content.pm.PackageManager;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CommonParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs once after the main screen opens: asks the server whether a newer version of the app
 * exists and tells the user when one does.
 */
class VersionCheckTask implements Runnable {

	final MainEntryActivity activity;

	VersionCheckTask(MainEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Final so that the anonymous callback below can read it when the reply arrives.
		final int localVersion;
		try {
			localVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package info cannot be read, no request is sent and the user sees nothing.
			return;
		}
		String json = CommonParamsBuilder.getInstance(activity.getApplicationContext())
				.checkUpgrade(localVersion, activity.getPackageName());
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, ApiUrls.getBaseUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// optInt gives 0 when code is absent, so a reply without a code counts as not
					// successful unless CODE_SUCCESS is 0.
					if (jo.getJSONObject("header").optInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
						JSONObject body = jo.getJSONObject("body");
						// For example, local 12 and server 13 shows the message, while equal or
						// lower versions show nothing; a missing versionCode reads as 0 and never
						// triggers it for a positive local version.
						if (body.optInt("versionCode") > localVersion) {
							activity.getRequestManager().show(R.string.version_new);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged, so the user is not told that the check did not
				// run.
				Logger.warn(MainEntryActivity.TAG, "version check failed " + msg);
			}
		});
	}
}
