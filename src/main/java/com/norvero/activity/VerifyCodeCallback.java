/*
 * Handles the reply to a verification-code request on the unbind screen. It shows the loading
 * dialog at start and dismisses it on every outcome. A success code shows a fixed code-sent
 * message; any other code shows the server's description.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback extends RequestCallBack<String>{

	final UnBindActivity activity;
	
	VerifyCodeCallback(UnBindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissLoadingDialog();
		activity.toaster.show(R.string.netFailed);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissLoadingDialog();
		try {
			String res = responseInfo.result;
			
			JSONObject jo = new JSONObject(res);
			JSONObject jh = jo.getJSONObject("header");
			final int code = jh.getInt("code");
			// desc is read before the code check, so a success reply without it throws and shows
			// no message.
			final String message = jh.getString("desc");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				// 发送验证码请求已发出;
				activity.toaster.show(R.string.verify_code_has_sent);
			} else {
				activity.toaster.show(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
