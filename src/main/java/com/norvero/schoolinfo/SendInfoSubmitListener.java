/*
 * Validates the info form before sending. The checks run in order: at least one receiver in
 * SendInfoActivity's shared selection, non-blank content, then network availability. The first
 * check that fails shows its hint and stops.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.text.TextUtils;
import android.view.View;

import com.common.util.NetworkUtil;

class SendInfoSubmitListener implements View.OnClickListener {
    final SendInfoActivity activity;

    SendInfoSubmitListener(SendInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, so content made only of spaces counts as empty.
        String content = this.activity.contentEdit.getText().toString().trim();
        if(SendInfoActivity.selectedReceivers.size() <= 0) {
            this.activity.messageHelper.show(R.string.hint_select_receivers);
        }
        else if(TextUtils.isEmpty(content)) {
            this.activity.messageHelper.show(R.string.input_broadcast_content);
        }
        else {
            new NetworkUtil();
            if(!NetworkUtil.isNetworkAvailable(this.activity)) {
                this.activity.messageHelper.show(R.string.error_network);
            }
            else if(this.activity.photoUris.size() > 1) {
                this.activity.startUpload("");
            }
            else {
                this.activity.sendInfo(null);
            }
        }
    }
}
