/*
 * Click listener that finishes the given PayRecordActivity when its view is clicked.
 */
package com.norvero.assist;

import android.view.View;

class PayRecordCloseListener implements View.OnClickListener {
    final PayRecordActivity activity;

    PayRecordCloseListener(PayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
