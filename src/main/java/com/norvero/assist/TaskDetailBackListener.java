/*
 * Title-bar left-button listener that delegates to TaskDetailActivity.onBackPressed, so the button
 * returns the same result as the back key.
 */
package com.norvero.assist;

import android.view.View;

class TaskDetailBackListener implements View.OnClickListener {
    final TaskDetailActivity activity;

    TaskDetailBackListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
