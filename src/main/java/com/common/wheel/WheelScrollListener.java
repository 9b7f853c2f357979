package com.common.wheel;

/**
 * Told when a WheelView starts scrolling and when it has come to rest on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    /**
     * Sent once the wheel is at rest on an item, so getCurrentItem() holds the final item.
     */
    void onScrollingFinished(WheelView wheel);
}
