/*
 * Adapts an array to the wheel. The item count is the array length, and each index's text is its
 * element's toString(); an index out of range or a null element gives null, which the wheel skips
 * when drawing.
 */
package com.common.wheel;

import android.content.Context;

/**
 * Wheel items from an array, each shown by its toString().
 */
public class ArrayWheelAdapter<T> extends WheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item == null ? null : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
