/*
 * Bottom-anchored picker dialog that shows a wheel of strings passed under the "data" argument.
 * The chosen string goes back to a listener together with the "org_args" bundle, unchanged.
 * onCreate reads the arguments, onCreateView builds the wheel over them, and onResume stretches
 * the window to full screen width. The listener comes from setListener or from the host activity.
 * If the activity implements the interface, onAttach replaces any listener set earlier.
 */
package com.norvero.schoolmall.fragment;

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

import com.common.util.ToastHelper;
import com.common.wheel.ArrayWheelAdapter;
import com.common.wheel.WheelView;
import com.norvero.schoolmall.R;

public class OrderCancelDialogFragment extends DialogFragment implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = OrderCancelDialogFragment.class.getSimpleName();

    private WheelView wheelView;

    /**
     * Must be non-null when the view is built, and must hold at least one entry before OK is
     * tapped, because onClick indexes it by the wheel position.
     */
    private String[] options;
    private OnOptionSelectedListener listener;
    /**
     * Opaque context that is passed back untouched with the selection. It is null when the
     * arguments lack "org_args".
     */
    private Bundle orgArgs;
    private ToastHelper toaster;

    public OrderCancelDialogFragment() {
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreate and the view callbacks, so an activity that implements the
        // listener wins over a setListener call made before showing.
        if (activity != null && activity instanceof OnOptionSelectedListener) {
            this.listener = (OnOptionSelectedListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                // getCurrentItem is a zero-based index into options. Example: options
                // {"x","y","z"} with the wheel on row 1 reports "y".
                listener.onOptionSelected(options[wheelView.getCurrentItem()], orgArgs);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, options stays null.
        if (bundle != null) {
            options = bundle.getStringArray("data");
            orgArgs = bundle.getBundle("org_args");
        }

        toaster = new ToastHelper(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removing the title must happen before the content view is set. The dialog is created
        // before onCreateView supplies the layout, so this order holds here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_cancel, container, false);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ok).setOnClickListener(this);

        wheelView = (WheelView) rootView.findViewById(R.id.wheel_view);
        wheelView.setVisibleItems(5);

        // The adapter wraps the options array as passed in, so the wheel rows follow its order.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(getActivity(), options);
        wheelView.setViewAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();
        // The width is applied in onResume because the dialog window exists and is shown by then.
        // Example: on a 1080-pixel-wide screen the dialog becomes 1080 pixels wide.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        // Pins the dialog to the bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnOptionSelectedListener {
        /**
         * orgArgs is the bundle read from "org_args", possibly null.
         */
        void onOptionSelected(String option, Bundle orgArgs);
    }
}
