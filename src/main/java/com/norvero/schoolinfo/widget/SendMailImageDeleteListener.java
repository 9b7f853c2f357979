/*
 * Reports the Uri tagged on a tapped delete button to the image adapter's ImageDeleteListener, and
 * ignores the tap when no listener is set.
 */
package com.norvero.schoolinfo.widget;

import android.net.Uri;
import android.view.View;

class SendMailImageDeleteListener implements View.OnClickListener {
    final SendMailImageAdapter adapter;

    SendMailImageDeleteListener(SendMailImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            Uri uri = (Uri) v.getTag();
            this.adapter.listener.onImageDelete(uri);
        }
    }
}
