/*
 * Toggles the tapped PayAssistInfo, read from the view's tag, in the adapter's selection, tells
 * the optional listener which way it went, then refreshes the list so the check icon updates.
 */
package com.norvero.assist.adapter;

import android.view.View;

import com.norvero.assist.entity.PayAssistInfo;

class PayAssistClickListener implements View.OnClickListener {

	final PayAssistAdapter adapter;
	
	PayAssistClickListener(PayAssistAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		PayAssistInfo info = (PayAssistInfo)v.getTag();
		if (!adapter.selected.contains(info)) {
			adapter.selected.add(info);
			if (adapter.listener != null) {
				adapter.listener.onSelected(info);
			}
		} else {
			adapter.selected.remove(info);
			if (adapter.listener != null) {
				adapter.listener.onDeselected(info);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
