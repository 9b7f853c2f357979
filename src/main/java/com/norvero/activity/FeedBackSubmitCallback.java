/*
 * Handles the reply to a feedback submission. The loading dialog is shown at start and dismissed
 * on every outcome. A success code shows the server's description and closes the feedback screen.
 * Any other code shows the description with a fixed suffix and keeps the screen open so the text
 * can be sent again.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackSubmitCallback extends RequestCallBack<String>{
	
	final FeedBackActivity activity;
	
	FeedBackSubmitCallback(FeedBackActivity activity){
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
			// A body that fails to parse, or lacks header, code or desc, only prints the stack
			// trace and shows nothing.
			JSONObject jo = new JSONObject(res);
			JSONObject ja = jo.getJSONObject("header");
			final int code = ja.getInt("code");
			if(code == BaseParamsBuilder.CODE_SUCCESS){
				activity.toaster.show(ja.getString("desc"));
				activity.finish();
			}else{
				activity.toaster.show(ja.getString("desc")+"请重新发送");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

}
