/*
 * Click listener that finishes PostProblemActivity, closing the posting screen without setting a
 * result.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class ClosePostProblemListener implements View.OnClickListener {
    final PostProblemActivity activity;

    ClosePostProblemListener(PostProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
