/*
 * Negative button of the delete confirmation dialog. It closes the dialog and sends no request, so
 * the comment list is unchanged.
 */
package com.norvero.realtime.widget;

import android.app.Dialog;
import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Dialog dialog;

    CancelDeleteClickListener(CommentAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
