/*
 * Adds a pagingEnabled flag to ViewPager. The flag starts true. While it is false the pager
 * neither intercepts its children's touches nor handles its own, so gestures go to the page
 * content instead of turning pages.
 */
package com.common.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, so that a zoomed page image can be moved.
 */
public class AlbumViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuit skips the ViewPager call entirely when paging is off, so the pager
        // does not track that gesture at all.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
