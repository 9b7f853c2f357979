/*
 * Dismisses the dialog it was given when clicked. The handler does not touch ProblemDetailActivity
 * state or start any request.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.view.View;

class ProblemDetailDismissListener implements View.OnClickListener {

    final ProblemDetailActivity activity;
    final Dialog dialog;

    ProblemDetailDismissListener(ProblemDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
