/*
 * Forwards a click on a receiver's checkbox to the select listener of the owning
 * ReceiverGroupAdapter. It passes the InfoReceiver that getChildView stored as the checkbox's tag,
 * and does nothing if no listener is set.
 */
package com.norvero.schoolinfo.widget;

import android.view.View;

import com.norvero.schoolinfo.entity.InfoReceiver;

class ReceiverCheckClickListener implements View.OnClickListener {

	final ReceiverGroupAdapter adapter;

	ReceiverCheckClickListener(ReceiverGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		InfoReceiver receiver = (InfoReceiver) v.getTag();
		if (adapter.selectListener != null) {
			adapter.selectListener.onReceiverSelect(receiver);
		}
	}

}
