package com.norvero.activity;

import io.rong.imlib.RongIMClient;

/**
 * Puts the IM unread total on the message tab's badge (tab 11).
 */
class TotalUnreadCallback extends RongIMClient.ResultCallback<Integer> {

	final MainEntryActivity activity;

	TotalUnreadCallback(MainEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Integer count) {
		// A null total shows as 0 instead of failing on unboxing.
		activity.accept(11, count == null ? 0 : count);
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}
}
