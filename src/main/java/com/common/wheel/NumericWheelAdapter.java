/*
 * Maps wheel index i to the text of minValue + i over a count of maxValue - minValue + 1. For
 * example, 1 to 12 gives 12 items, with index 0 showing "1" and index 11 showing "12".
 */
package com.common.wheel;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter extends WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(minValue + index);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
