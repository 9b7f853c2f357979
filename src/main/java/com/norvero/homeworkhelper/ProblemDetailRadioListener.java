/*
 * Stores the text of the newly checked radio button in extraText. ProblemScoreConfirmListener
 * parses it as the reward amount when the dialog is confirmed.
 */
package com.norvero.homeworkhelper;

import android.widget.RadioButton;

import com.common.util.Logger;
import com.norvero.homeworkhelper.view.XRadioGroup;

class ProblemDetailRadioListener implements XRadioGroup.RadioCheckedListener {

    final ProblemDetailActivity activity;

    ProblemDetailRadioListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        // checkedId must belong to a RadioButton in this group, or the cast or getText fails.
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        activity.extraText = rb.getText().toString();
        Logger.log(ProblemDetailActivity.TAG, "rb.getText().toString()" + rb.getText().toString());
    }
}
