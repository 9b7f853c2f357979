/*
 * Cancel button of the reward dialog. It closes rewardDialog without calling increaseReward, so
 * extraText keeps the last selection.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class ProblemScoreCancelListener implements View.OnClickListener {

    final ProblemDetailActivity activity;

    ProblemScoreCancelListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rewardDialog.dismiss();
    }
}
