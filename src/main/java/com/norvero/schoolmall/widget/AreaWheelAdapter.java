/*
 * Supplies area names from a list of QueryAddressInfo to a wheel picker, one entry per list
 * element, with the item count taken from the list size.
 */
package com.norvero.schoolmall.widget;

import android.content.Context;

import com.common.wheel.WheelAdapter;
import com.norvero.schoolmall.entity.QueryAddressInfo;

import java.util.List;

public class AreaWheelAdapter extends WheelAdapter {

    private List<QueryAddressInfo> areas;

    public AreaWheelAdapter(Context context, List<QueryAddressInfo> areas) {
        super(context);
        this.areas = areas;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the list yields null instead of an IndexOutOfBoundsException.
        if (index < 0 || index >= areas.size()) {
            return null;
        }
        return areas.get(index).getAreaName();
    }

    @Override
    public int getItemsCount() {
        return areas.size();
    }

}
