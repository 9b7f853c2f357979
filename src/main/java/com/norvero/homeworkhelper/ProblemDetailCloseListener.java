/*
 * Click handler that calls finish() on ProblemDetailActivity, closing the problem detail screen on
 * tap.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class ProblemDetailCloseListener implements View.OnClickListener {

    final ProblemDetailActivity activity;

    ProblemDetailCloseListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
