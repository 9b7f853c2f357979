/*
 * Lets the user edit daily time ranges and converts them to and from "HH:mm-HH:mm" strings.
 * onCreateView builds the rows and records each from and to view in timeViews. setTimePeriods
 * fills rows from strings and getTimePeriods reads them back, so both must run after the view
 * exists. Tapping a time opens the picker for that slot. onTimeSelected writes the chosen time
 * back only if it does not put the row's start after its end.
 */
package com.norvero.childlocation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.norvero.childlocation.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen with eight numbered from/to rows of HH:mm times; picks go through a TimePickerFragment
 * dialog and come back via onTimeSelected.
 */
public class TimePeriodFragment extends BaseFragment
        implements View.OnClickListener, TimePickerFragment.OnTimeSelectedListener {
    private static final String TAG = TimePeriodFragment.class.getSimpleName();
    private LinearLayout contentLayout;
    private ToastHelper toast;
    private LoadingDialog loadingDialog;
    private String deviceId;

    /**
     * Holds the from and to views in row order, so the view at index n has tag n: index 2i is row
     * i's start and 2i+1 its end. The lookups in onClick, onTimeSelected and both period methods
     * rely on this.
     */
    private List<TextView> timeViews = new ArrayList<>();

    private void findViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.layout_content);
    }

    /**
     * Turns the slot's "HH:mm" text into today's date with that hour and minute, or uses now when
     * the text is empty. The slot index goes in as "clicked_id", with this fragment as listener;
     * onTimeSelected matches its clickedId against the slot tags.
     */
    private void showTimePicker(String time, int clickedId) {
        Date initialDate = new Date();
        if (!TextUtils.isEmpty(time)) {
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            initialDate = calendar.getTime();
        }
        TimePickerFragment picker = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("date", initialDate);
        args.putInt("clicked_id", clickedId);
        picker.setArguments(args);
        picker.setOnTimeSelectedListener(this);
        picker.show(getChildFragmentManager(), "tag");
    }

    private void addTimeRows() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        String periodFormat = getString(ResourceIds.StringRes.format_period);
        for (int i = 0; i < 8; i++) {
            View root = inflater.inflate(ResourceIds.LayoutRes.item_time_period, contentLayout, false);
            TextView periodLabel = (TextView) root.findViewById(ResourceIds.IdRes.tv_time_period_label);
            TextView fromView = (TextView) root.findViewById(ResourceIds.IdRes.tv_from);
            TextView toView = (TextView) root.findViewById(ResourceIds.IdRes.tv_to);
            ImageView clearIv = (ImageView) root.findViewById(ResourceIds.IdRes.iv_clear);

            // even tags are start times, odd tags end times; the clear button holds the row index
            fromView.setTag(i * 2);
            toView.setTag(i * 2 + 1);
            clearIv.setTag(i);

            fromView.setOnClickListener(this);
            toView.setOnClickListener(this);
            clearIv.setOnClickListener(this);

            timeViews.add(fromView);
            timeViews.add(toView);

            periodLabel.setText(String.format(periodFormat, i + 1));
            contentLayout.addView(root);
        }
    }

    /**
     * Finds the view whose tag equals clickedId. For a start slot it compares the picked time with
     * the row's end text, rebuilt on today's date; for an end slot it compares with the start
     * text. Example: end 08:00 and a picked start of 09:30 makes the end's millis smaller, so a
     * toast is shown and break leaves the slot unchanged. Text that is empty or not two
     * colon-separated parts skips the check.
     */
    @Override
    public void onTimeSelected(Date time, int clickedId) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (TextView tv : timeViews) {
            int id = (int) tv.getTag();
            if (id == clickedId) {
                if (id % 2 == 0) {
                    String endTimeText = timeViews.get(id + 1).getText().toString();
                    if (!TextUtils.isEmpty(endTimeText)) {
                        Calendar calendar = Calendar.getInstance();
                        String[] parts = endTimeText.split(":");
                        if (parts.length == 2) {
                            int hour = Integer.parseInt(parts[0]);
                            int minute = Integer.parseInt(parts[1]);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);

                            if (calendar.getTimeInMillis() < time.getTime()) {
                                toast.show(ResourceIds.StringRes.start_time_must_big_than_end_time);
                                break;
                            }
                        }
                    }
                } else {
                    String startTimeText = timeViews.get(id - 1).getText().toString();
                    if (!TextUtils.isEmpty(startTimeText)) {
                        Calendar calendar = Calendar.getInstance();
                        String[] parts = startTimeText.split(":");
                        if (parts.length == 2) {
                            int hour = Integer.parseInt(parts[0]);
                            int minute = Integer.parseInt(parts[1]);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);

                            // Mirror of the start check: a start later than the picked end rejects
                            // the pick with the same toast.
                            if (calendar.getTimeInMillis() > time.getTime()) {
                                toast.show(ResourceIds.StringRes.start_time_must_big_than_end_time);
                                break;
                            }
                        }
                    }
                }
                // Reached only when the check passed or was skipped; the text is written as
                // two-digit 24-hour HH:mm.
                tv.setText(sdf.format(time));
            }
        }
    }

    /**
     * Entry i fills row i, reading timeViews at 2i and 2i+1, so callers must pass at most eight
     * entries or get throws. An entry such as "08:00-12:00" splits on the hyphen into from and to
     * texts. Empty entries, or ones without exactly two parts, leave the row as it is.
     */
    public void setTimePeriods(List<String> timePeriods) {
        for (int i = 0; i < timePeriods.size(); i++) {
            String time = timePeriods.get(i);
            if (!TextUtils.isEmpty(time)) {
                String[] times = time.split("-");
                if (times.length == 2) {
                    TextView from = timeViews.get(i * 2);
                    TextView to = timeViews.get(i * 2 + 1);
                    from.setText(times[0]);
                    to.setText(times[1]);
                }
            }
        }
    }

    /**
     * Returns one entry per row in order: "start-end" when both sides are set and an empty string
     * when neither is. A row with only one side set shows a toast and stops the loop, so the list
     * then holds only the rows before it. For example, rows 1 and 2 complete and row 3 with just a
     * start give two entries.
     */
    public List<String> getTimePeriods() {
        List<String> times = new ArrayList<>();
        int count = timeViews.size() / 2;
        for (int i = 0; i < count; i++) {
            TextView from = timeViews.get(i * 2);
            TextView to = timeViews.get(i * 2 + 1);
            String start = from.getText().toString();
            String end = to.getText().toString();
            if ((TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) ||
                    (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end))) {
                toast.show(ResourceIds.StringRes.required_start_or_end_time);
                break;
            } else if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                times.add(start + "-" + end);
            } else {
                times.add("");
            }
        }

        return times;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The clear icon's tag is a row index, and tapping it clears both times of that row; a time
     * view's tag is its slot index, and tapping it opens the picker on its current text.
     */
    @Override
    public void onClick(View view) {
        int tag;
        if (view instanceof ImageView) {
            tag = (int) view.getTag();
            TextView fromView = timeViews.get(tag * 2);
            TextView toView = timeViews.get(tag * 2 + 1);
            fromView.setText(null);
            toView.setText(null);
        } else if (view instanceof TextView) {
            tag = (int) view.getTag();
            showTimePicker(((TextView) view).getText().toString(), tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);
        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("device_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_time_period, container, false);
        findViews(rootView);
        // The fragment and its list outlive a recreated view, so without clearing, new rows would
        // be appended after stale ones and index n would no longer match tag n.
        timeViews.clear();
        addTimeRows();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
