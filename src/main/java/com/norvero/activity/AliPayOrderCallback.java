/*
 * Handles the server reply to a payment-order request made from the bean recharge screen. The
 * activity's loading dialog is shown when the request starts and dismissed on every outcome. On a
 * success code, the body's aliPayParams string is handed to the activity's AliPayTask on a new
 * thread. Any other code is logged and its header description is shown as a toast.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AliPayOrderCallback extends RequestCallBack<String> {

	final BeanRechargeActivity activity;

	AliPayOrderCallback(BeanRechargeActivity beanRechargeActivity) {
		this.activity = beanRechargeActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.dismissLoadingDialog();
		Logger.debug(BeanRechargeActivity.TAG, "onFailure msg = " + msg);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(BeanRechargeActivity.TAG, "onStart");
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The dialog is dismissed before parsing, so a malformed body, which only prints a stack
		// trace, still leaves no dialog open.
		activity.dismissLoadingDialog();
		String res = responseInfo.result;
		Logger.debug(BeanRechargeActivity.TAG, "onSuccess responseInfo.result=" + res);
		try {
			JSONObject jo = new JSONObject(res);
			JSONObject header = jo.getJSONObject("header");
			// optInt reads a missing code as 0 instead of throwing.
			final int code = header.optInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				JSONObject body = jo.getJSONObject("body");
				String aliPayParams = body.getString("aliPayParams");
				// The task runs off the UI thread and receives the parameter string exactly as the
				// body gave it.
				Thread payThread = new Thread(activity.new AliPayTask(aliPayParams));
				payThread.start();
			} else {
				Logger.warn(BeanRechargeActivity.TAG, "error code is code=" + code);
				activity.toaster.show(header.optString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
