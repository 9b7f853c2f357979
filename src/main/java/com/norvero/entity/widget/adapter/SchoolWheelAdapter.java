/*
 * Feeds a wheel picker from a list of School records whose orgName becomes the option text, the
 * same way the province adapter does.
 */
package com.norvero.entity.widget.adapter;

import android.content.Context;

import com.common.wheel.WheelAdapter;
import com.norvero.entity.School;

import java.util.List;

/**
 * WheelView转化器， 用于将学校名称列表转化为选项内容
 *
 */
public class SchoolWheelAdapter extends WheelAdapter {
    private List<School> data;

    public SchoolWheelAdapter(Context context, List<School> data1) {
        super(context);
        this.data = data1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indices outside the list give null; a null list would fail in both methods.
        return index >= 0 && index < data.size() ? data.get(index).orgName
                : null;
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

}
