/*
 * Click listener whose only action is closing the dialog it was built with, leaving any task
 * unchanged.
 */
package com.norvero.assist.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final TaskAdapter owner;
    final Dialog dialog;

    DismissDialogClickListener(TaskAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
