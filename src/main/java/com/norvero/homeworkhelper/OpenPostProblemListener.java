/*
 * Opens PostProblemActivity from the question list screen with a plain startActivity, so no result
 * comes back to MyQuestionActivity.
 */
package com.norvero.homeworkhelper;

import android.content.Intent;
import android.view.View;

class OpenPostProblemListener implements View.OnClickListener {
    final MyQuestionActivity activity;

    OpenPostProblemListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PostProblemActivity.class));
    }
}
