/*
 * Click handler that opens the shared filter dialog for the course list, passing the activity's
 * class id and a filter type.
 */
package com.norvero.schoolinfo;

import android.os.Bundle;
import android.view.View;

import com.norvero.schoolinfo.fragment.AttendanceFilterFragment;

class CourseFilterListener implements View.OnClickListener {

    final CourseListActivity activity;


    CourseFilterListener(CourseListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        final AttendanceFilterFragment filterDialog = new AttendanceFilterFragment();
        final Bundle args = new Bundle();
        args.putString("filter_id", activity.classId);
        // Type 0 identifies this caller; TimetableFilterListener opens the same dialog with type
        // 2.
        args.putInt("filter_type", 0);
        filterDialog.setArguments(args);
        filterDialog.show(activity.getSupportFragmentManager(), "tag");
    }
}
