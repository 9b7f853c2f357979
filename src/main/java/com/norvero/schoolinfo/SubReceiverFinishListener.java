/*
 * Click handler that closes its SelectInfoSubReceiverActivity with finish(); no result is set, so
 * the caller receives RESULT_CANCELED.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SubReceiverFinishListener implements View.OnClickListener {

    final SelectInfoSubReceiverActivity activity;

    SubReceiverFinishListener(SelectInfoSubReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
