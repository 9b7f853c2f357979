/*
 * Opens the attendance filter dialog when its view is clicked. It passes the activity's selected
 * user id and a fixed filter type to the dialog as fragment arguments.
 */
package com.norvero.schoolinfo;

import android.os.Bundle;
import android.view.View;

import com.norvero.schoolinfo.fragment.AttendanceFilterFragment;

class AttendanceFilterClickListener implements View.OnClickListener {
    final AttendanceActivity activity;

    AttendanceFilterClickListener(AttendanceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AttendanceFilterFragment fragment = new AttendanceFilterFragment();
        Bundle arguments = new Bundle();
        // The id is read at click time, so the dialog gets whatever user is selected at that
        // moment rather than when the listener was built.
        arguments.putString("filter_id", this.activity.selectedUserId);
        arguments.putInt("filter_type", 1);
        fragment.setArguments(arguments);
        fragment.show(this.activity.getSupportFragmentManager(), "tag");
    }
}
