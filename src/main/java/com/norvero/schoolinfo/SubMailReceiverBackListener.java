/*
 * Closes the mail sub-receiver screen with finish and sets no result, unlike the confirm button.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SubMailReceiverBackListener implements View.OnClickListener {
    final SelectMailSubReceiverActivity activity;

    SubMailReceiverBackListener(SelectMailSubReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
