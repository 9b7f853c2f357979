/*
 * Click handler that finishes ProblemDetailActivityOld, closing the old problem detail screen and
 * returning to the previous activity.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class OldProblemDetailCloseListener implements View.OnClickListener {

    final ProblemDetailActivityOld activity;

    OldProblemDetailCloseListener(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
