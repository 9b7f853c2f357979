/*
 * Click handler that holds its AttendanceActivity and closes that screen with finish() whenever
 * the bound view is tapped.
 */
package com.norvero.schoolinfo;

import android.view.View;

class AttendanceFinishListener implements View.OnClickListener {

    final AttendanceActivity activity;

    AttendanceFinishListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
