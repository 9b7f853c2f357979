package com.common.wheel;

import android.content.Context;

/**
 * Items of a WheelView: how many there are and the text of each.
 */
public abstract class WheelAdapter {

    /**
     * The context is taken for the subclasses' constructors; the wheel draws the texts itself.
     */
    protected WheelAdapter(Context context) {
    }

    /**
     * 0 means no items; WheelView then draws only the band and ignores touches.
     */
    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
