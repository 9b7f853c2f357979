/*
 * Confirm button handler for a dialog over ProblemDetailActivity. It closes the dialog first, then
 * calls the activity's loadProblem.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.view.View;

class ProblemDetailConfirmListener implements View.OnClickListener {

    final ProblemDetailActivity activity;
    final Dialog dialog;

    ProblemDetailConfirmListener(ProblemDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.loadProblem();
    }
}
