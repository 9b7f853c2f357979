/*
 * Forwards a checkbox tap in MailReceiverAdapter to the adapter's item listener, passing the
 * MailReceiver stored in the tapped view's tag; with no listener set, the tap goes nowhere.
 */
package com.norvero.schoolinfo.widget;

import android.view.View;

import com.norvero.schoolinfo.entity.MailReceiver;

class MailReceiverCheckListener implements View.OnClickListener {
    final MailReceiverAdapter adapter;

    MailReceiverCheckListener(MailReceiverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MailReceiver receiver = (MailReceiver) v.getTag();
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(receiver);
        }
    }
}
