/*
 * Confirms the mail sub-receiver selection. RESULT_OK is set before finish because the result must
 * already be set when the screen closes for the caller to receive it.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import android.view.View;

class SubMailReceiverConfirmListener implements View.OnClickListener {
    final SelectMailSubReceiverActivity activity;

    SubMailReceiverConfirmListener(SelectMailSubReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
