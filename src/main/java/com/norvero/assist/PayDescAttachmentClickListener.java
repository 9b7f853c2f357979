/*
 * Downloads the attachment stored in the clicked view's tag through PayDescActivity.
 */
package com.norvero.assist;

import android.view.View;

import com.norvero.assist.entity.PayAssistInfo;

class PayDescAttachmentClickListener implements View.OnClickListener {
    final PayDescActivity activity;

    PayDescAttachmentClickListener(PayDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each view using this listener must carry a PayAssistInfo.AttachmentInfo tag, or the cast
        // throws ClassCastException.
        PayAssistInfo.AttachmentInfo info = (PayAssistInfo.AttachmentInfo) v.getTag();
        activity.downloadAttachment(info);
    }
}
