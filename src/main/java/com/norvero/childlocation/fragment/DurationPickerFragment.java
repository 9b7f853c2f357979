/*
 * Bottom-anchored dialog with a wheel of 30 labels that hands the chosen number to the hosting
 * activity as minutes. onCreate loads the format string, and onCreateView builds the wheel labels
 * from it, so onCreate must run first. onResume stretches the window across the full screen width.
 * OK reports the wheel position plus one to the listener and then dismisses; cancel only
 * dismisses.
 */
package com.norvero.childlocation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.wheel.ArrayWheelAdapter;
import com.common.wheel.WheelView;
import com.common.util.ToastHelper;
import com.norvero.childlocation.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class DurationPickerFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = DurationPickerFragment.class.getSimpleName();

    private ToastHelper toast;

    private WheelView wheelView;

    private OnDurationSelectedListener listener;

    /**
     * Format pattern applied to each value from 1 to 30. It is loaded in onCreate and read by
     * buildDurationItems during onCreateView.
     */
    private String durationFormat;

    public interface OnDurationSelectedListener {
        void onDurationSelected(int minutes);
    }

    public DurationPickerFragment() {
        // Required empty public constructor
    }

    /**
     * Formats the values 1 through 30, so the label at index i shows i + 1. onClick relies on the
     * same offset when it reports a value.
     */
    private String[] buildDurationItems() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            data.add(String.format(durationFormat, i + 1));
        }
        String[] timeItems = data.toArray(new String[data.size()]);
        return timeItems;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements the interface becomes the listener. Otherwise listener
        // stays null, and OK just dismisses without reporting anything.
        if (activity != null && activity instanceof OnDurationSelectedListener) {
            listener = (OnDurationSelectedListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.IdRes.tv_ok) {
            if (listener != null) {
                // Wheel positions are zero-based while labels start at 1, so position 4 reports 5.
                listener.onDurationSelected(wheelView.getCurrentItem() + 1);
            }
            dismiss();
        } else if (id == ResourceIds.IdRes.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new ToastHelper(getActivity());
        durationFormat = getString(ResourceIds.StringRes.format_locate_duration);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so the layout's own background shows in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceIds.LayoutRes.fragment_location_time, container, false);

        final View btnCancel = view.findViewById(ResourceIds.IdRes.tv_cancel);
        btnCancel.setOnClickListener(this);

        final View btnOk = view.findViewById(ResourceIds.IdRes.tv_ok);
        btnOk.setOnClickListener(this);

        wheelView = (WheelView) view.findViewById(ResourceIds.IdRes.wheel_view);
        // Five of the 30 rows are visible at once.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), buildDurationItems()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Runs on every resume, so the full-width, bottom-anchored window is reapplied each time
        // the dialog returns to the foreground.
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
