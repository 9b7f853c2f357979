/*
 * Pauses the shared ImageLoader while a list is scrolling or flinging and resumes it when the list
 * settles, so image decoding does not compete with scrolling.
 */
package com.norvero.schoolshow.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class ScrollPauseListener implements AbsListView.OnScrollListener {
	final ShowListFragment fragment;

	ScrollPauseListener(ShowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, whether touch scrolling or a fling, pauses loading. Because
		// ImageLoader is a singleton, this affects every image load in the app until the list goes
		// idle again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ImageLoader.getInstance().resume();
		} else {
			ImageLoader.getInstance().pause();
		}
	}
}
