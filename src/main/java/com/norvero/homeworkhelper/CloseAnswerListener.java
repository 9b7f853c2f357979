/*
 * Click listener that finishes MyAnswerActivity, closing the screen it is attached to.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class CloseAnswerListener implements View.OnClickListener {
    final MyAnswerActivity activity;

    CloseAnswerListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
