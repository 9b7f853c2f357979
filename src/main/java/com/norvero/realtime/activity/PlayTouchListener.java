/*
 * Touch handler for PlayActivity's video surface. canDrag and canZoom return false for every
 * input. A single tap is forwarded to onContentTap, double taps do nothing, and the remaining
 * callbacks only log their arguments.
 */
package com.norvero.realtime.activity;

import android.view.MotionEvent;

import com.videogo.util.LogUtil;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

class PlayTouchListener extends CustomTouchListener {
    private final PlayActivity activity;

    PlayTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick(MotionEvent event) {

    }

    @Override
    public boolean canDrag(int direction) {
        return false;
    }

    @Override
    public boolean canZoom(float scale) {
        return false;
    }

    @Override
    public void onEnd(int direction) {
        LogUtil.debugLog(PlayActivity.TAG, "onEnd:" + direction);
    }

    @Override
    public void onDrag(int direction, float xoffset, float yoffset) {
        LogUtil.debugLog(PlayActivity.TAG, "onDrag:" + direction);

    }

    @Override
    public void onZoom(float scale) {
        LogUtil.debugLog(PlayActivity.TAG, "onZoom:" + scale);

    }

    @Override
    public void onSingleClick() {
        // Single taps are the only gesture this listener passes to the activity; what they do is
        // up to onContentTap.
        activity.onContentTap();
    }

    @Override
    public void onZoomChange(float scale, CustomRect oldRect, CustomRect currentRect) {
        LogUtil.debugLog(PlayActivity.TAG, "onZoomChange:" + scale);
    }
}
