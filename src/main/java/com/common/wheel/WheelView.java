/*
 * Draws the current item in a shaded band, with its neighbours above and below shifted by
 * scrollingOffset. Touch drags call scrollBy directly. A fling or an animated setCurrentItem
 * drives a Scroller, which ScrollRunnable polls every frame, passing the pixel deltas to scrollBy.
 * scrollBy swaps currentItem whenever the offset passes half an item. When motion ends, justify
 * animates the leftover offset back to zero and finishScrolling tells the listeners;
 * scrollingPerformed pairs each start notice with one finish notice.
 */
package com.common.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scrolling picker. Shows a few items of its adapter around the current one, which sits
 * in the marked middle band. Dragging or flinging moves through the items and the wheel always
 * comes to rest on one; the scrolling listeners are told when a scroll starts and when it ends.
 * A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {

    /**
     * All three are in milliseconds: the pause between ScrollRunnable steps, the snap-back
     * duration used by justify, and the duration of an animated setCurrentItem.
     */
    private static final int SCROLL_FRAME_DELAY = 16;
    private static final int JUSTIFY_DURATION = 200;
    private static final int ITEM_SCROLL_DURATION = 400;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private final Paint linePaint = new Paint();
    /**
     * 10 dp, rounded to pixels, added above and below each item's text and on both sides of the
     * widest text.
     */
    private final int itemPadding;
    private final int minFlingVelocity;
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
    private final Scroller scroller;
    /**
     * A single instance, so removeCallbacks in stopScrolling can cancel whatever step is pending.
     */
    private final Runnable scrollRunnable = new ScrollRunnable();

    private WheelAdapter adapter;
    /**
     * Number of item rows used for the measured height; onDraw also draws one extra row beyond it
     * on each side.
     */
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;

    /** How far the items are drawn off their rest position, in pixels (positive is down). */
    private int scrollingOffset;
    /**
     * True from the first startScrolling until finishScrolling. It stops listeners being told
     * twice, and on release it decides whether the gesture may become a fling.
     */
    private boolean scrollingPerformed;
    /**
     * Set while the Scroller runs justify's snap-back, so that ScrollRunnable finishes afterwards
     * instead of justifying again.
     */
    private boolean justifying;
    /**
     * Scroller Y at the previous step. Every scroll starts the Scroller at 0 and resets this to 0,
     * so each step's delta is measured from the start of that scroll.
     */
    private int lastScrollerY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemPadding = (int) (10 * density + 0.5f);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(Color.parseColor("#F0F0F0"));
        linePaint.setColor(Color.parseColor("#C8C8C8"));
        // At least one pixel, so the band lines stay visible at low density.
        linePaint.setStrokeWidth(Math.max(1f, density));
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidateWheel(true);
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item; when animated the wheel scrolls there and the scrolling listeners are
     * told as for a scroll by hand. An index out of range wraps on a cyclic wheel and is ignored
     * otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Wraps the index on a cyclic wheel: with 12 items, -1 becomes 11 and 13 becomes 1.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        // A positive item height is needed to turn the distance in items into pixels; otherwise
        // the move is applied at once.
        if (animated && getItemHeight() > 0) {
            stopScrolling();
            startScrolling();
            justifying = false;
            lastScrollerY = 0;
            // The distance is (currentItem - index) items, less the offset already drawn. From
            // item 2 to item 5 with 60 px items and offset 0, the Scroller runs to -180. scrollBy
            // then steps currentItem up three times as the offset passes -30 each time, ending on
            // 5 with offset 0.
            scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset,
                    ITEM_SCROLL_DURATION);
            postDelayed(scrollRunnable, SCROLL_FRAME_DELAY);
        } else {
            currentItem = index;
            scrollingOffset = 0;
            invalidate();
        }
    }

    /**
     * Redraws after the adapter's items have changed, keeping the current item in range.
     */
    public void invalidateWheel(boolean clearCaches) {
        // Pulls currentItem down to the last item, or to 0 when the adapter is empty, and draws it
        // at rest. The clearCaches argument is not read.
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * One text line's height from the font metrics, plus itemPadding above and below. For example,
     * a 24 px line with 20 px padding gives 64 px per item.
     */
    private int getItemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) (fm.descent - fm.ascent) + 2 * itemPadding;
    }

    /**
     * Java's % keeps the sign of the dividend, so negative remainders are shifted up: -1 with 5
     * items gives 4, and 7 gives 2.
     */
    private static int wrap(int index, int count) {
        index %= count;
        return index < 0 ? index + count : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        int count = getItemsCount();
        // Measures the text of every item, so the width fits the widest one. resolveSize then lets
        // the parent's measure spec cap or override both sizes.
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                textWidth = Math.max(textWidth, (int) textPaint.measureText(text.toString()));
            }
        }
        int width = textWidth + 2 * itemPadding + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        canvas.drawRect(0, bandTop, getWidth(), bandBottom, bandPaint);
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One row past the visible ones on each side, so items sliding in while the offset is
        // non-zero are already drawn. With 5 visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight + scrollingOffset;
            // An item counts as in the band when its centre lies within half an item of the band's
            // centre; only that item gets the dark colour.
            boolean inBand = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            textPaint.setColor(inBand ? Color.parseColor("#212121") : Color.parseColor("#9E9E9E"));
            // Moves the baseline by half of ascent plus descent, so the middle of the glyphs sits
            // on itemCenter.
            canvas.drawText(text.toString(), centerX, itemCenter - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed, so a disabled or empty wheel also keeps the touch from
        // views beneath it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any fling or snap-back, leaving the offset where it is. Asking the parent
                // not to intercept keeps the vertical drag on this view.
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY moves only by the whole-pixel part of the move, so fractions of a
                // pixel add up over later moves instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    lastTouchY += delta;
                    scrollBy(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second. ACTION_CANCEL is handled like a release.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Flings only after a drag faster than the system's minimum fling speed. The
                // Scroller's bounds are huge, so on a non-cyclic wheel the clamp in scrollBy is
                // what stops it at the ends.
                if (scrollingPerformed && Math.abs(velocityY) > minFlingVelocity) {
                    justifying = false;
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
                            Integer.MAX_VALUE / 2);
                    postDelayed(scrollRunnable, SCROLL_FRAME_DELAY);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /** Moves the items by delta pixels, stepping the current item each half item passed. */
    private void scrollBy(int delta) {
        // For example, with 60 px items, offset 0 and a drag of +70, the offset becomes 70. Since
        // 70 > 30, currentItem steps back one and the offset becomes 10, so dragging down brings
        // up earlier items.
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        while (scrollingOffset > itemHeight / 2) {
            // A non-cyclic wheel stops at the first item with at most half an item of overshoot.
            // Finishing the Scroller makes the next ScrollRunnable step go on to justify.
            if (!cyclic && currentItem == 0) {
                scrollingOffset = itemHeight / 2;
                scroller.forceFinished(true);
                break;
            }
            currentItem = wrap(currentItem - 1, count);
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2) {
            if (!cyclic && currentItem == count - 1) {
                scrollingOffset = -itemHeight / 2;
                scroller.forceFinished(true);
                break;
            }
            currentItem = wrap(currentItem + 1, count);
            scrollingOffset += itemHeight;
        }
        invalidate();
    }

    /** Brings the nearest item back to rest in the middle band. */
    private void justify() {
        // Animates the offset from its current value to 0. With no offset left, it finishes at
        // once.
        if (scrollingOffset != 0) {
            justifying = true;
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            postDelayed(scrollRunnable, SCROLL_FRAME_DELAY);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            // The loop iterates over a copy, so a listener may add listeners during the callback
            // without breaking the loop.
            for (WheelScrollListener listener : new ArrayList<WheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (WheelScrollListener listener : new ArrayList<WheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Leaves scrollingPerformed and the offset as they are, so the scroll that follows continues
     * the same scroll for the listeners.
     */
    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending step so the runnable is not reposted after the view is detached.
        stopScrolling();
        super.onDetachedFromWindow();
    }

    private class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The Scroller reports an absolute Y, and only the change since the last step is
            // passed on.
            int delta = currY - lastScrollerY;
            lastScrollerY = currY;
            if (delta != 0) {
                scrollBy(delta);
            }
            // When a fling or animated move ends, the wheel snaps to rest. When the snap itself
            // ends, the offset is forced to 0 in case the deltas did not add up exactly, and the
            // listeners are told.
            if (more && !scroller.isFinished()) {
                postDelayed(this, SCROLL_FRAME_DELAY);
            } else if (!justifying) {
                justify();
            } else {
                justifying = false;
                scrollingOffset = 0;
                finishScrolling();
            }
        }
    }
}
