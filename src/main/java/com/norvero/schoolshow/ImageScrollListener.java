/*
 * Pauses the shared ImageLoader while the list is dragged or flung, and resumes it once scrolling
 * stops. As a result, image loading runs only while the list is idle.
 */
package com.norvero.schoolshow;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImageScrollListener implements AbsListView.OnScrollListener {

    final PersonalShowListActivity activity;

    ImageScrollListener(PersonalShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Every non-idle state, whether touch scroll or fling, pauses loading. Reaching idle again
        // resumes it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }
    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

}
