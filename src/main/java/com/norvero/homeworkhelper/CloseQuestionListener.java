/*
 * Click listener that finishes MyQuestionActivity, closing the question list screen it is attached
 * to.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class CloseQuestionListener implements View.OnClickListener {
    final MyQuestionActivity activity;

    CloseQuestionListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
