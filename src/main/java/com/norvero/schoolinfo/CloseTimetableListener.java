/*
 * Click handler that closes the timetable screen by calling finish() on the activity given at
 * construction.
 */
package com.norvero.schoolinfo;

import android.view.View;

class CloseTimetableListener implements View.OnClickListener {

    final TimetableActivity activity;


    CloseTimetableListener(TimetableActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
