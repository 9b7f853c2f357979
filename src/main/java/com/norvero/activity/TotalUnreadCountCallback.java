package com.norvero.activity;

import io.rong.imlib.RongIMClient;

/**
 * The IM unread total asked for by the unread-count broadcast: shown on the message tab's badge.
 */
class TotalUnreadCountCallback extends RongIMClient.ResultCallback<Integer> {

	final MainEntryActivity.UnreadCountReceiver receiver;

	TotalUnreadCountCallback(MainEntryActivity.UnreadCountReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(Integer count) {
		// The activity is reached through the receiver. The badge id is the same, and null shows
		// as 0 as in TotalUnreadCallback.
		receiver.activity.accept(11, count == null ? 0 : count);
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}
}
