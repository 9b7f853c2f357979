/*
 * Feeds a wheel picker from a list of string maps, showing each map's "name" entry as the option
 * text.
 */
package com.norvero.entity.widget.adapter;

import android.content.Context;

import com.common.wheel.WheelAdapter;

import java.util.List;
import java.util.Map;

/**
 * WheelView转化器， 用于将Map列表转化为选项内容
 *
 */
public class MapWheelAdapter extends WheelAdapter {
    private List<Map<String, String>> data;

    public MapWheelAdapter(Context context, List<Map<String, String>> data1) {
        super(context);
        this.data = data1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indices give null instead of throwing; a map without a "name" key also
        // gives null.
        return index >= 0 && index < data.size() ? data.get(index).get("name")
                : null;
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

}
