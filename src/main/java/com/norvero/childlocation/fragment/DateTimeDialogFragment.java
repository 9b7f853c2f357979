/*
 * Full-width dialog, anchored to the bottom of the screen, with five number wheels for year,
 * month, day, hour and minute. onCreate reads an optional start date and an integer type from the
 * arguments. onCreateView sets the wheels to that date, or to now. onClick turns the wheel
 * positions back into a Date when OK is pressed. The result goes to the host activity only if it
 * implements OnDateTimeSelectedListener, and the type comes back unchanged so one listener can
 * tell several pickers apart.
 */
package com.norvero.childlocation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.util.ToastHelper;
import com.common.wheel.NumericWheelAdapter;
import com.common.wheel.WheelView;
import com.norvero.childlocation.ResourceIds;

import java.util.Calendar;
import java.util.Date;

public class DateTimeDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    private static final String TAG = DateTimeDialogFragment.class.getSimpleName();

    /**
     * Each wheel's current item is a zero-based index into its adapter's range, so the shown value
     * is the index plus the range start.
     */
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private Date initialDate;
    private OnDateTimeSelectedListener listener;
    private ToastHelper toast;
    /**
     * Caller value from the "type" argument, 0 by default, echoed back in onDateTimeSelected.
     */
    private int type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the activity host is checked; if it does not implement the listener, OK just
        // dismisses without reporting a date.
        if (activity != null && activity instanceof OnDateTimeSelectedListener) {
            listener = (OnDateTimeSelectedListener) activity;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.IdRes.tv_ok) {
            if (listener != null) {
                // the year wheel starts at 2000
                int year = yearWheel.getCurrentItem() + 2000;
                // Month index 0 to 11 already matches Calendar's zero-based month, so no offset is
                // needed; index 0 is shown as 1.
                int month = monthWheel.getCurrentItem();
                // The day wheel starts at 1, so index 0 is day 1.
                int day = dayWheel.getCurrentItem() + 1;
                int hour = hourWheel.getCurrentItem();
                int minute = minuteWheel.getCurrentItem();
                Calendar calendar = Calendar.getInstance();
                // Calendar is lenient by default, so a day past the month's end rolls over, e.g.
                // 31 in April becomes 1 May; seconds and milliseconds keep the current time's
                // values.
                calendar.set(year, month, day, hour, minute);
                listener.onDateTimeSelected(calendar.getTime(), type);
            }
            dismiss();
        } else if (id == ResourceIds.IdRes.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            initialDate = (Date) args.getSerializable("date");
            type = args.getInt("type", 0);
        }
        toast = new ToastHelper(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero colour is fully transparent, so the layout's own background shows instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_date_time, container, false);
        rootView.findViewById(ResourceIds.IdRes.tv_cancel).setOnClickListener(this);
        rootView.findViewById(ResourceIds.IdRes.tv_ok).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        TextView tvTitle = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_title);
        // The title text is the tag passed to show(), so callers label the picker through that
        // tag.
        tvTitle.setText(getTag());

        yearWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.wv_year);
        yearWheel.setVisibleItems(5);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(), 2000, 2100);
        yearWheel.setViewAdapter(yearAdapter);
        // Example: for 2015 the index is 15 on a wheel covering 2000 to 2100, and onClick adds
        // 2000 back.
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - 2000);

        monthWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.wv_month);
        monthWheel.setVisibleItems(5);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(), 1, 12);
        monthWheel.setViewAdapter(monthAdapter);
        // Calendar.MONTH is zero-based, so +1 then -1 gives the same index: March gives 2, shown
        // as 3.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH) + 1 - 1);

        dayWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.wv_day);
        dayWheel.setVisibleItems(5);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(), 1, 31);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        hourWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.wv_hour);
        hourWheel.setVisibleItems(5);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));

        minuteWheel = (WheelView) rootView.findViewById(ResourceIds.IdRes.wv_minute);
        minuteWheel.setVisibleItems(5);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 59);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretches the window to the full screen width and pins it to the bottom edge; this is
        // applied again on each resume.
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(Date date, int type);
    }
}
