/*
 * Handles the comment action of a CommentPopup: passes its stored show id to the popup's listener
 * when one is set, then dismisses the window.
 */
package com.norvero.schoolshow.show.widget;

import android.view.View;

class PopupCommentClickListener implements View.OnClickListener {
	PopupCommentClickListener(CommentPopup commentPopup) {
		this.commentPopup = commentPopup;
	}

	final CommentPopup commentPopup;

	@Override
	public void onClick(View v) {
		if (commentPopup.listener != null) {
			commentPopup.listener.onCommentClicked(commentPopup.showId);
		}
		commentPopup.popupWindow.dismiss();
	}
}
