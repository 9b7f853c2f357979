/*
 * Keeps the text of the checked radio button in the old activity's pendingTitle. The reward
 * dialog's confirm handler later shows it as a toast.
 */
package com.norvero.homeworkhelper;

import android.widget.RadioButton;

import com.common.util.Logger;
import com.norvero.homeworkhelper.view.XRadioGroup;

class OldProblemDetailRadioListener implements XRadioGroup.RadioCheckedListener {

    final ProblemDetailActivityOld activity;

    OldProblemDetailRadioListener(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        // checkedId must name a RadioButton inside this group, or the cast or the getText call
        // fails.
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        activity.pendingTitle = rb.getText().toString();
        Logger.log(ProblemDetailActivityOld.TAG, "rb.getText().toString()" + rb.getText().toString());
    }
}
