/*
 * Toggles a bottom panel between showing the send button and showing the attachment button; the
 * two are always set opposite, and a null button is skipped.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

class PanelVisibilityTask implements Runnable {
	final BottomPanel panel;
	final boolean visible;

	PanelVisibilityTask(BottomPanel bottomPanel, boolean visible) {
		this.panel = bottomPanel;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (this.panel.sendButton != null) {
			this.panel.sendButton.setVisibility(this.visible ? View.VISIBLE
					: View.GONE);
		}
		if (this.panel.addAttachmentButton != null)
			this.panel.addAttachmentButton.setVisibility(this.visible ? View.GONE
					: View.VISIBLE);
	}
}
