package com.common.widget.view.calendar;

import android.view.View;

/**
 * Told which day of a CalendarCard was tapped.
 */
public interface OnCellClickListener {
    void onCellClick(View v, CalendarCell cell);
}
