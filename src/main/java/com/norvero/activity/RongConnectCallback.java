package com.norvero.activity;

import com.common.util.Logger;
import com.norvero.R;

import io.rong.imlib.RongIMClient;

/**
 * Outcome of connecting to the IM service: once connected the message badge is refreshed; a
 * rejected token means the sign-in is out of date.
 */
class RongConnectCallback extends RongIMClient.ConnectCallback {

	final MainEntryActivity activity;

	RongConnectCallback(MainEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTokenIncorrect() {
		Logger.warn(MainEntryActivity.TAG, "im token incorrect");
		// A rejected token is shown as an expired sign-in, through the request manager.
		activity.getRequestManager().show(R.string.login_out_date);
	}

	@Override
	public void onSuccess(String userId) {
		Logger.debug(MainEntryActivity.TAG, "im connected, userId=" + userId);
		// The badge is refreshed only after a successful connect.
		activity.refreshUnreadCount();
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		// Errors are only logged; nothing here retries the connect.
		Logger.warn(MainEntryActivity.TAG, "im connect error " + errorCode);
	}
}
