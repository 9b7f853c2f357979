package com.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view that zooms with pinch and double tap and pans when zoomed; a single tap is reported
 * to the tap listener.
 */
public class ImageViewTouch extends ZoomImageView {

    public interface OnImageTapListener {
        void onTap();
    }

    private OnImageTapListener singleTapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the listener.
     */
    public void setSingleTapListener(OnImageTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    protected void onTap() {
        if (singleTapListener != null) {
            singleTapListener.onTap();
        }
    }
}
