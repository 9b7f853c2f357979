/*
 * Toggles a tapped entry on the selected info receivers screen. It changes both the adapter's
 * state and the selection shared through SendInfoActivity.
 */
package com.norvero.schoolinfo;

import android.view.View;
import android.widget.AdapterView;

import com.norvero.schoolinfo.entity.InfoReceiver;

class SelectedInfoReceiverItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedInfoReceiverActivity activity;

    SelectedInfoReceiverItemClickListener(SelectedInfoReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        InfoReceiver receiver = (InfoReceiver)adapterView.getItemAtPosition(position);
        // Both toggles run on every tap, so the visible list and the shared selection never drift
        // apart.
        this.activity.adapter.toggleSelection(receiver);
        SendInfoActivity.toggleReceiver(receiver);
    }
}
