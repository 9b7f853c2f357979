/*
 * Right title-button listener; each click asks TaskListActivity to open its menu dialog through
 * showMenu.
 */
package com.norvero.assist;

import android.view.View;

class TaskListMenuListener implements View.OnClickListener {
    final TaskListActivity activity;

    TaskListMenuListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMenu();
    }
}
