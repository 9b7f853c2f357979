/*
 * Validates the mail form before sending. The checks run in order: at least one receiver in
 * SendMailActivity's shared selection, a non-blank title, non-blank content, then network
 * availability. The first check that fails shows its hint and stops.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.text.TextUtils;
import android.view.View;

import com.common.util.NetworkUtil;

class SendMailSubmitListener implements View.OnClickListener {
    final SendMailActivity activity;

    SendMailSubmitListener(SendMailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so a title or content made only of spaces counts as empty.
        String title = this.activity.titleEdit.getText().toString().trim();
        String content = this.activity.contentEdit.getText().toString().trim();
        if(SendMailActivity.selectedReceivers.size() <= 0) {
            this.activity.toaster.show(R.string.hint_select_receivers);
        }
        else if(TextUtils.isEmpty(title)) {
            this.activity.toaster.show(R.string.input_broadcast_title);
        }
        else if(TextUtils.isEmpty(content)) {
            this.activity.toaster.show(R.string.hint_please_input_content);
        }
        else if(!NetworkUtil.isNetworkAvailable(this.activity)) {
            this.activity.toaster.show(R.string.error_network);
        }
        else if(this.activity.photoUris.size() > 1) {
            this.activity.startUpload("");
        }
        else {
            this.activity.sendMail(null);
        }
    }
}
