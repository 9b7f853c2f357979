/*
 * Handles taps in the mail sub-receiver list. A receiver that has children and is not yet selected
 * opens a further level of this same screen. Any other receiver is toggled both in the local
 * adapter and in SendMailActivity's shared selection.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norvero.schoolinfo.entity.MailReceiver;

import com.common.util.Logger;

class SubMailReceiverItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMailSubReceiverActivity activity;

    SubMailReceiverItemClickListener(SelectMailSubReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MailReceiver receiver = (MailReceiver)adapterView.getItemAtPosition(position);
        // A parent that is already selected is toggled instead of opened, so tapping it again
        // deselects it rather than drilling down.
        if(receiver.hasChildren() && !SendMailActivity.isReceiverSelected(receiver)) {
            Intent intent = new Intent(this.activity, SelectMailSubReceiverActivity.class);
            intent.putExtra("receiver_info", receiver.toJsonString());
            intent.putExtra("include_lower_unit", this.activity.includeLowerUnit);
            intent.putExtra("title", receiver.name);
            // The child screen gets the receiver as JSON, this screen's lower-unit flag and the
            // receiver's name as its title.
            this.activity.startActivityForResult(intent, 100);
        }
        else {
            this.activity.adapter.toggleSelection(receiver);
            Logger.log(SelectMailSubReceiverActivity.logTag, "is all selected " + this.activity.isAllSelected());
            SendMailActivity.toggleReceiver(receiver);
            // Synced after both toggles so the select-all box follows the changed selection.
            this.activity.selectAllCheckBox.setChecked(this.activity.isAllSelected());
        }
    }
}
