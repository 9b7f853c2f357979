/*
 * Closes the alarm message screen on any click by finishing the AlarmMessageActivity passed in at
 * construction.
 */
package com.norvero.childlocation;

import android.view.View;

class AlarmFinishListener implements View.OnClickListener {

    final AlarmMessageActivity activity;

    AlarmFinishListener(AlarmMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
