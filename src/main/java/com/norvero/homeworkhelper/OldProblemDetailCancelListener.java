/*
 * Cancel handler for the old detail screen's reward dialog. It closes the dialog without reading
 * or showing pendingTitle.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class OldProblemDetailCancelListener implements View.OnClickListener {

    final ProblemDetailActivityOld activity;

    OldProblemDetailCancelListener(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rewardDialog.dismiss();
    }
}
