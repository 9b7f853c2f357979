/*
 * Fetches an access token for the EzvizAPI client from endpoint A7001 and caches it in shared
 * preferences. init starts an asynchronous GET whose callbacks run on this same object. A success
 * header code stores and applies the new token. An error code or an HTTP failure applies the last
 * cached token instead, or an empty string if none was ever stored. getAccessToken reads only the
 * cache.
 */
package com.norvero.realtime.entity;

import android.content.Context;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.common.util.PreferenceHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.config.ApiConfig;
import com.videogo.openapi.EzvizAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken extends RequestCallBack<String> {
	private static final String TAG = AccessToken.class.getSimpleName();
	
	private Context mContext;

	public AccessToken(Context context) {
		mContext = context;
	}
	
	public void init(){
		fetchAccessToken();
	}
	
	/**
	 * The payload from RealParamsBuilder goes out as a single "json" query parameter. Passing this
	 * as the callback routes the response to onSuccess or onFailure.
	 */
	private void fetchAccessToken(){
		String json = RealParamsBuilder.getInstance(mContext).fetchAccessToken();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiConfig.getBaseUrl()+"A7001";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "onStart");
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		final String result = responseInfo.result;
		Logger.debug(TAG, "fetchAccessToken onSuccess responseInfo.result="+result);
		JSONObject root = null;
		try {
			root = new JSONObject(result);
			JSONObject objHead = root.getJSONObject("header");
			int code = objHead.optInt("code");
			EzvizAPI ezvizAPI = EzvizAPI.getInstance();
			// Only this branch writes the preference key that the fallbacks and getAccessToken
			// later read.
			if(code == BaseParamsBuilder.CODE_SUCCESS){
				JSONObject objBody = root.getJSONObject("body");
				String accessToken = objBody.getString("accessToken");
				PreferenceHelper.put(mContext, "prefs_config", "key_access_token", accessToken);
				
				ezvizAPI.setAccessToken(accessToken);
			}else{
				Logger.error(TAG, "fetch access token error code is code="+code);
				String accessToken = (String) PreferenceHelper.get(mContext, "prefs_config", "key_access_token", "");
				Logger.error(TAG, "now use cached access token accessToken "+accessToken);
				ezvizAPI.setAccessToken(accessToken);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.debug(TAG, "onFailure msg="+msg);
		EzvizAPI ezvizAPI = EzvizAPI.getInstance();
		String accessToken = (String) PreferenceHelper.get(mContext, "prefs_config", "key_access_token", "");
		Logger.error(TAG, "onFailure now use cached access token accessToken "+accessToken);
		ezvizAPI.setAccessToken(accessToken);
	}

	public String getAccessToken(){
		String token = (String) PreferenceHelper.get(mContext, "prefs_config", "key_access_token", "");
		return token;
	}
}
