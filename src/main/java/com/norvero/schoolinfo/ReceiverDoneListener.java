/*
 * Done button for SelectInfoReceiverActivity: sets RESULT_OK without an Intent, then finishes;
 * each selection was already passed to SendInfoActivity when its row was toggled.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import android.view.View;

class ReceiverDoneListener implements View.OnClickListener {

    final SelectInfoReceiverActivity activity;

    ReceiverDoneListener(SelectInfoReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
