/*
 * Row click listener that reads the STask stored as the clicked view's tag and hands it to the
 * adapter's getTask.
 */
package com.norvero.assist.adapter;

import android.view.View;

import com.norvero.assist.entity.STask;

class TaskItemClickListener implements View.OnClickListener {

    final TaskAdapter owner;

    TaskItemClickListener(TaskAdapter owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        // The row view's tag must hold an STask, because any other tag type fails this cast.
        final STask task = (STask) v.getTag();
        owner.getTask(task);
    }
}
