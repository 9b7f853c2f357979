/*
 * Shows a CalendarDialogFragment pinned to the top of the screen, starting at a date the host
 * passes in, and reports the picked date back to the host activity. The "y" argument sets the
 * window's vertical offset, and "current_date" sets the starting date, which falls back to the
 * current time. Tapping a cell calls onDateSelected and then onDismissed, then closes the dialog.
 * Cancelling the dialog calls only onDismissed.
 */
package com.norvero.schoolinfo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.AdapterView;

import com.common.widget.view.calendar.CalendarCard;
import com.common.widget.view.calendar.CalendarCell;
import com.common.widget.view.calendar.OnCellClickListener;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StyleIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;

import java.util.Calendar;
import java.util.Date;

public class CalendarDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        OnCellClickListener {
    private static final String TAG = CalendarDialogFragment.class
            .getSimpleName();
    /**
     * onDismissed fires after every pick and on every cancel, so a host can put its cleanup in one
     * place.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
        void onDismissed();
    }

    private CalendarCard calendarView;
    /**
     * Pixel offset of the window from the top, taken from the "y" argument; it is 0 when no
     * arguments are given.
     */
    private int yOffset;
    /**
     * Never null after onCreate, because a missing or absent "current_date" is replaced by the
     * current time.
     */
    private Date selectedDate;
    private OnDateSelectedListener listener;

    /**
     * The listener is notified before dismiss(); dismiss() does not call onCancel, so onDismissed
     * is not reported twice.
     */
    @Override
    public void onCellClick(View v, CalendarCell cell) {
        Calendar cal = cell.getCalendar();
        if (listener != null) {
            listener.onDateSelected(cal.getTime());
            listener.onDismissed();
        }

        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OnDateSelectedListener) {
            listener = (OnDateSelectedListener) activity;
        }
    }

    /**
     * Like onCellClick, this path skips the call when the host is not a listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Arguments are read here, so they must be set before the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            yOffset = args.getInt("y");
            selectedDate = (Date) args.getSerializable("current_date");
        }

        if (selectedDate == null)
            selectedDate = new Date();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No title and a transparent background, so only the calendar layout is visible.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The selected date is copied into a Calendar for the card to display, and refresh() is called
     * after setDateDisplay so the card is drawn for that date; this fragment is then registered to
     * receive cell taps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater
                .inflate(LayoutIds.fragment_dialog_calendar, container, false);
        calendarView = (CalendarCard) root.findViewById(ViewIds.calendar_view);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendarView.setDateDisplay(calendar);
        calendarView.refresh();
        calendarView.setOnCellItemClick(this);
        return root;
    }

    /**
     * Does nothing; date picks arrive through onCellClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Full width, top gravity at yOffset, no dimming, and the calendar pop animation; the height
     * keeps whatever the layout gives.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.gravity = Gravity.TOP;
        params.y = yOffset;
        params.dimAmount = 0.0f;
        params.windowAnimations = StyleIds.calendarPopAnimation;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
