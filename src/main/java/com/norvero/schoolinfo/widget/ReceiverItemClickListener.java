/*
 * Forwards a click on a receiver's checkbox to the click listener of the owning
 * ReceiverListAdapter. It passes the InfoReceiver stored as the checkbox's tag during getView, and
 * does nothing when no listener is set.
 */
package com.norvero.schoolinfo.widget;

import android.view.View;

import com.norvero.schoolinfo.entity.InfoReceiver;

class ReceiverItemClickListener implements View.OnClickListener {

	final ReceiverListAdapter adapter;

	ReceiverItemClickListener(ReceiverListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		InfoReceiver receiver = (InfoReceiver) v.getTag();
		if (adapter.selectListener != null) {
			adapter.selectListener.onReceiverClick(receiver);
		}
	}

}
