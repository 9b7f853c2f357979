/*
 * Confirm handler for the old reward dialog. It only shows the radio label saved in pendingTitle
 * as a toast, then closes the dialog.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class OldProblemDetailConfirmListener implements View.OnClickListener {

    final ProblemDetailActivityOld activity;

    OldProblemDetailConfirmListener(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toaster.showToast(activity.pendingTitle);
        activity.rewardDialog.dismiss();
    }
}
