/*
 * Builds a popup offering a praise or cancel action and a comment action for one show. It stores
 * that show's id and praised state in package fields, which the two click listener classes read
 * before forwarding to PopupListener and dismissing the window. show must run before showAt, since
 * show creates the PopupWindow that showAt positions, and each show call replaces it with a new
 * one.
 */
package com.norvero.schoolshow.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvero.schoolshow.AppResources;

/**
 * 表态窗(赞和留言)
 */
public class CommentPopup{
	PopupWindow popupWindow;
	String showId;
	boolean praised;
	
	private int popupWidth;
	private LayoutInflater inflater;
	private Context context;
	
	PopupListener listener;
	
	public CommentPopup(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.popupWidth = this.context.getResources().getDimensionPixelOffset(
				AppResources.Dimen.pop_comment_width);
	}
	
	/**
	 * Right-aligns the popup 10 pixels left of viewsX: with viewsX 600 and a popupWidth of 200,
	 * the left edge lands at 390.
	 */
	public void showAt(View target, int viewsX, int viewsY){
		popupWindow.showAtLocation(target, Gravity.NO_GRAVITY,
				viewsX - popupWidth - 10, viewsY);
		popupWindow.update();
	}
	
	public void setListener(PopupListener listener) {
		this.listener = listener;
	}

	public void show(String showId, boolean isPraised) {
		this.showId = showId;
		this.praised = isPraised;
		
		View boxView = inflater
				.inflate(AppResources.Layout.pop_comment_view, null);
		popupWindow = new PopupWindow(boxView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(AppResources.Style.popAnimation);
        
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		TextView praiseText = (TextView) boxView.findViewById(AppResources.Id.tv_praise);
		final TextView commentText = (TextView) boxView.findViewById(AppResources.Id.tv_comment);
		
    	// The same flag goes to onPraiseClicked, so the label and the action agree: true means the
    	// tap cancels an existing praise.
    	int praiseTip = isPraised ? 
    			AppResources.StringRes.cancel :
        		AppResources.StringRes.praise;
    	praiseText.setText(praiseTip);
    	praiseText.setOnClickListener(new PopupPraiseClickListener(this));

        commentText.setOnClickListener(new PopupCommentClickListener(this));
	}

	public static interface PopupListener {
		void onCommentClicked(String showId);

		void onPraiseClicked(String showId, boolean isAlreadyPraised);
	};
}
