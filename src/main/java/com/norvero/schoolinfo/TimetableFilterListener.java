/*
 * Click handler that opens the shared filter dialog for the timetable, passing the activity's
 * class id and a filter type.
 */
package com.norvero.schoolinfo;

import android.os.Bundle;
import android.view.View;

import com.norvero.schoolinfo.fragment.AttendanceFilterFragment;

class TimetableFilterListener implements View.OnClickListener {

    final TimetableActivity activity;


    TimetableFilterListener(TimetableActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        final AttendanceFilterFragment filterDialog = new AttendanceFilterFragment();
        final Bundle args = new Bundle();
        args.putString("filter_id", activity.classId);
        // Type 2 identifies this caller; the course list opens the same dialog with type 0.
        args.putInt("filter_type", 2);
        filterDialog.setArguments(args);
        filterDialog.show(activity.getSupportFragmentManager(), "tag");
    }
}
