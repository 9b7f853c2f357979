/*
 * Click handler that hands the clicked view to ProblemDetailActivityOld.showSelectDialog and does
 * nothing else itself.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class OldProblemDetailSelectListener implements View.OnClickListener {

    final ProblemDetailActivityOld activity;

    OldProblemDetailSelectListener(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectDialog(v);
    }
}
