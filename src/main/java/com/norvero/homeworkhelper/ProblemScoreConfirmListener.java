/*
 * Confirm handler of the reward dialog. It turns the chosen label into an amount and passes that
 * amount to increaseReward.
 */
package com.norvero.homeworkhelper;

import android.text.TextUtils;
import android.view.View;

class ProblemScoreConfirmListener implements View.OnClickListener {

    final ProblemDetailActivity activity;

    ProblemScoreConfirmListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty or null choice defaults to "5". A label such as "10" becomes 10, and a
        // non-integer label makes parseInt throw NumberFormatException.
        activity.extraText = TextUtils.isEmpty(activity.extraText) ? "5" : activity.extraText;
        int dousAmount = Integer.parseInt(activity.extraText);
        activity.rewardDialog.dismiss();
        activity.increaseReward(dousAmount);
    }
}
