package com.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Zoomable page image of the picture pager. Besides zooming it reports a single tap, a long
 * press, and the start and end of moving the image, so the pager can stop paging meanwhile.
 */
public class MatrixImageView extends ZoomImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public interface OnMovingListener {
        void onMovingStarted();

        void onMovingEnded();
    }

    public interface OnLongClickListener {
        void onLongClick(View view);
    }

    private OnSingleTapListener singleTapListener;
    private OnMovingListener movingListener;
    private OnLongClickListener longClickListener;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void setOnMovingListener(OnMovingListener listener) {
        this.movingListener = listener;
    }

    public void setLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    protected void onTap() {
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
    }

    @Override
    protected void onLongTap() {
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    @Override
    protected void onDraggingChanged(boolean dragging) {
        if (movingListener == null) {
            return;
        }
        if (dragging) {
            movingListener.onMovingStarted();
        } else {
            movingListener.onMovingEnded();
        }
    }
}
