package com.common.widget.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

import java.util.Calendar;

/**
 * Month calendar: a title with the year and month between previous and next month buttons, the
 * week days, and a six-week grid of days starting on Sunday. Days of the shown month can be
 * tapped; the day passed to setDateDisplay is marked as selected.
 */
public class CalendarCard extends LinearLayout {

    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;

    private TextView yearView;
    private TextView monthView;
    private LinearLayout gridLayout;
    private Calendar dateDisplay = Calendar.getInstance();
    private Calendar selectedDate = Calendar.getInstance();
    private OnCellClickListener onCellItemClick;

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.card_view, this, true);
        yearView = (TextView) findViewById(R.id.tv_card_title_year);
        monthView = (TextView) findViewById(R.id.tv_card_title_month);
        gridLayout = (LinearLayout) findViewById(R.id.layout_card_grid);
        findViewById(R.id.tv_card_previous).setOnClickListener(new MonthClickListener(-1));
        findViewById(R.id.tv_card_next).setOnClickListener(new MonthClickListener(1));

        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.layout_card_days);
        String[] weekDays = getResources().getStringArray(R.array.widget_week_days);
        for (int i = 0; i < weekDays.length; i++) {
            ((TextView) daysLayout.getChildAt(i)).setText(weekDays[i]);
        }

        for (int week = 0; week < WEEKS; week++) {
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.card_row, gridLayout, false);
            for (int day = 0; day < DAYS_IN_WEEK; day++) {
                View cellView = inflater.inflate(R.layout.card_cell, row, false);
                cellView.setOnClickListener(new CellClickListener());
                row.addView(cellView);
            }
            gridLayout.addView(row);
        }
        refresh();
    }

    /**
     * Shows the month of the given date, with that day selected. Call refresh() to redraw.
     */
    public void setDateDisplay(Calendar calendar) {
        dateDisplay = (Calendar) calendar.clone();
        selectedDate = (Calendar) calendar.clone();
    }

    public void setOnCellItemClick(OnCellClickListener listener) {
        this.onCellItemClick = listener;
    }

    /**
     * Fills the title and the grid for the shown month.
     */
    public void refresh() {
        int year = dateDisplay.get(Calendar.YEAR);
        int month = dateDisplay.get(Calendar.MONTH);
        yearView.setText(getResources().getString(R.string.widget_format_year, year));
        monthView.setText(getResources().getString(R.string.widget_format_month, month + 1));

        Calendar day = (Calendar) dateDisplay.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int week = 0; week < WEEKS; week++) {
            ViewGroup row = (ViewGroup) gridLayout.getChildAt(week);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                TextView cellView = (TextView) row.getChildAt(i);
                boolean inMonth = day.get(Calendar.MONTH) == month;
                cellView.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cellView.setEnabled(inMonth);
                cellView.setSelected(inMonth && isSameDay(day, selectedDate));
                cellView.setTag(new CalendarCell((Calendar) day.clone()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private class MonthClickListener implements OnClickListener {
        private final int months;

        MonthClickListener(int months) {
            this.months = months;
        }

        @Override
        public void onClick(View v) {
            dateDisplay.add(Calendar.MONTH, months);
            refresh();
        }
    }

    private class CellClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (onCellItemClick != null) {
                onCellItemClick.onCellClick(v, (CalendarCell) v.getTag());
            }
        }
    }
}
