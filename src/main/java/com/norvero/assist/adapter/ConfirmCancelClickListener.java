/*
 * Confirms a cancel by closing the confirmation dialog and then passing the stored task to the
 * owning adapter's cancelTask.
 */
package com.norvero.assist.adapter;

import android.app.Dialog;
import android.view.View;

import com.norvero.assist.entity.STask;

class ConfirmCancelClickListener implements View.OnClickListener {
    final TaskAdapter owner;
    final Dialog dialog;
    final STask task;

    ConfirmCancelClickListener(TaskAdapter owner, Dialog dialog, STask task) {
        this.owner = owner;
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.cancelTask(task);
    }
}
