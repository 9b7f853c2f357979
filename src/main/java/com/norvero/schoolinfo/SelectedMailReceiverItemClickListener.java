/*
 * Toggles a tapped entry on the selected mail receivers screen. It changes both the adapter's
 * state and the selection shared through SendMailActivity.
 */
package com.norvero.schoolinfo;

import android.view.View;
import android.widget.AdapterView;

import com.norvero.schoolinfo.entity.MailReceiver;

class SelectedMailReceiverItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedMailReceiverActivity activity;

    SelectedMailReceiverItemClickListener(SelectedMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MailReceiver receiver = (MailReceiver)adapterView.getItemAtPosition(position);
        // Both toggles run on every tap, so the visible list and the shared selection stay in
        // step.
        this.activity.adapter.toggleSelection(receiver);
        SendMailActivity.toggleReceiver(receiver);
    }
}
