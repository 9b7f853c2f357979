/*
 * Click handler that opens the menu dialog only for an unresolved problem. For a resolved one it
 * shows a toast saying the question is closed.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class ProblemResolvedCheckListener implements View.OnClickListener {

    final ProblemDetailActivity activity;

    ProblemResolvedCheckListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.problem.isResolved()) {
            activity.loadingHelper.showToast("问题已关闭");
        } else {
            activity.showMenuDialog();
        }
    }
}
