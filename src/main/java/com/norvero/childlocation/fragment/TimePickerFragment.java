/*
 * Bottom-anchored dialog with hour and minute wheels that returns a chosen time of day to a
 * listener, together with the id the caller supplied. onCreate reads the optional date and
 * clicked_id arguments. onCreateView sets both wheels to that date's hour and minute, or to the
 * current time if no date was given. onResume stretches the window across the screen width. OK
 * builds a Date for today at the chosen hour and minute and calls the listener before dismissing;
 * cancel only dismisses.
 */
package com.norvero.childlocation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.wheel.NumericWheelAdapter;
import com.common.wheel.WheelView;
import com.common.util.ToastHelper;
import com.norvero.childlocation.ResourceIds;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = TimePickerFragment.class.getSimpleName();

    private ToastHelper loadingHelper;
    /**
     * Set by setOnTimeSelectedListener or by onAttach, and the later call wins. If the activity
     * implements the interface, onAttach replaces a listener set before attachment.
     */
    private OnTimeSelectedListener listener;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Returned unchanged with every selection; it is 0 when the argument is missing.
     */
    private int clickedId;

    private Date initialDate;

    public TimePickerFragment() {
        // Required empty public constructor
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(Date date, int id);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OnTimeSelectedListener) {
            listener = (OnTimeSelectedListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.IdRes.tv_ok) {
            if (listener != null) {
                // Both adapters start at 0, so a wheel position equals its value; for example,
                // position 7 on the hour wheel is hour 7.
                int hour = hourWheel.getCurrentItem();
                int minute = minuteWheel.getCurrentItem();
                // Calendar.getInstance gives the current moment, so the Date keeps today's date
                // and the current seconds and milliseconds; only hour and minute are replaced. For
                // example, picking 8 and 30 at 14:05:12 yields today at 08:30:12.
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);

                listener.onTimeSelected(cal.getTime(), clickedId);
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
            // A missing date entry yields null, which onCreateView treats as the current time.
            initialDate = (Date) args.getSerializable("date");
            clickedId = args.getInt("clicked_id", 0);
        }
        loadingHelper = new ToastHelper(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceIds.LayoutRes.fragment_select_time_period, container, false);

        final View btnCancel = view.findViewById(ResourceIds.IdRes.tv_cancel);
        btnCancel.setOnClickListener(this);

        final View btnOk = view.findViewById(ResourceIds.IdRes.tv_ok);
        btnOk.setOnClickListener(this);


        // Defaults to now when no date argument was given; otherwise the wheels open on that
        // date's hour and minute.
        final Calendar realDate = Calendar.getInstance();
        if (initialDate != null) {
            realDate.setTime(initialDate);
        }
        hourWheel = (WheelView) view.findViewById(ResourceIds.IdRes.wv_hour);
        hourWheel.setVisibleItems(5);
        // The range 0 to 23 makes position equal hour, so setCurrentItem can take HOUR_OF_DAY
        // directly. The minute wheel does the same with 0 to 59.
        hourWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hourWheel.setCurrentItem(realDate.get(Calendar.HOUR_OF_DAY));

        minuteWheel = (WheelView) view.findViewById(ResourceIds.IdRes.wv_minute);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59));
        minuteWheel.setCurrentItem(realDate.get(Calendar.MINUTE));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Reapplied on each resume: the window takes the full screen width in pixels and is pinned
        // to the bottom.
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
