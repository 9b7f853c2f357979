package com.common.widget.view.calendar;

import java.util.Calendar;

/**
 * One day of a CalendarCard's month grid.
 */
public class CalendarCell {

    private final Calendar calendar;

    public CalendarCell(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
