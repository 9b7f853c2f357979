/*
 * Title-bar left-button listener that finishes TaskListActivity directly, without going through
 * onBackPressed or setting a result.
 */
package com.norvero.assist;

import android.view.View;

class TaskListBackListener implements View.OnClickListener {
    final TaskListActivity activity;

    TaskListBackListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
