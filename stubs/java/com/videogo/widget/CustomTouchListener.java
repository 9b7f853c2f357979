// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Tells taps on the picture: a tap, and a second tap soon after it, as a double tap. */
public abstract class CustomTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private long lastUpTime;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(MotionEvent event);

    public abstract void onZoom(float scale);

    public abstract void onZoomChange(float scale, CustomRect oldRect, CustomRect currentRect);

    public abstract void onDrag(int direction, float xoffset, float yoffset);

    public abstract void onEnd(int direction);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This stub handles only taps: it never calls canZoom, canDrag, onZoom, onZoomChange,
        // onDrag or onEnd, while the SDK's listener also drives pinch zoom and drag through them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    long now = event.getEventTime();
                    if (lastUpTime != 0 && now - lastUpTime < ViewConfiguration.getDoubleTapTimeout()) {
                        lastUpTime = 0;
                        onDoubleClick(event);
                    } else {
                        lastUpTime = now;
                        onSingleClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
