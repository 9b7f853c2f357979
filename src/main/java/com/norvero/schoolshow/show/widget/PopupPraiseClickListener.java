/*
 * Handles the praise action: hands the show id and the praised state stored by CommentPopup.show
 * to the listener when one is set, then dismisses the popup.
 */
package com.norvero.schoolshow.show.widget;

import android.view.View;

class PopupPraiseClickListener implements View.OnClickListener {
	PopupPraiseClickListener(CommentPopup commentPopup) {
		this.commentPopup = commentPopup;
	}

	final CommentPopup commentPopup;

	@Override
	public void onClick(View v) {
		if (commentPopup.listener != null) {
			commentPopup.listener.onPraiseClicked(commentPopup.showId,
					commentPopup.praised);
		}
		commentPopup.popupWindow.dismiss();
	}
}
