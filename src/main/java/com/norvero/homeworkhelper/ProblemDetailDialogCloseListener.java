/*
 * Click handler that only dismisses the Dialog passed in at construction. ProblemDetailActivity is
 * left unchanged, so the screen stays open.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.view.View;

class ProblemDetailDialogCloseListener implements View.OnClickListener {

    final ProblemDetailActivity activity;
    final Dialog dialog;

    ProblemDetailDialogCloseListener(ProblemDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
