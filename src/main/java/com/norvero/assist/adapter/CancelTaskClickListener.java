/*
 * Turns a click on a cancel button into a cancel-confirmation dialog, using the STask that
 * TaskAdapter stored as the button's tag.
 */
package com.norvero.assist.adapter;

import android.view.View;

import com.norvero.assist.entity.STask;

class CancelTaskClickListener implements View.OnClickListener {

	final TaskAdapter adapter;
	
	CancelTaskClickListener(TaskAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		STask task = (STask)v.getTag();
		adapter.showCancelDialog(task);
	}
}
