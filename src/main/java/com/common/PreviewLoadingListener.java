/*
 * Loading callback for the picture pager; only completion acts, while start, failure and cancel
 * events are ignored.
 */
package com.common;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PreviewLoadingListener implements ImageLoadingListener {
	final ViewMultiPictureActivity activity;

	PreviewLoadingListener(ViewMultiPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUrl, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUrl, View view, Bitmap image) {
		// A page's image view becomes visible only once its bitmap arrives, and is raised above
		// the other children of its parent.
		view.setVisibility(View.VISIBLE);
		view.getParent().bringChildToFront(view);
	}

	@Override
	public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUrl, View view) {
	}
}
