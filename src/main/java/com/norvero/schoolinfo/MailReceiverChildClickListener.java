/*
 * Handles taps on child rows of the grouped mail receiver list. A receiver that has children and
 * is not yet selected opens the sub-receiver screen, passing its JSON, the lower-unit flag and its
 * name as title. Any other receiver is toggled in the adapter and in SendMailActivity's shared
 * selection.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.norvero.schoolinfo.entity.MailReceiver;

import com.common.util.Logger;

class MailReceiverChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectMailReceiverActivity activity;

    MailReceiverChildClickListener(SelectMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        MailReceiver receiver = this.activity.adapter.getReceiver(groupPosition, childPosition);
        if(receiver.hasChildren() && !SendMailActivity.isReceiverSelected(receiver)) {
            Intent intent = new Intent(this.activity, SelectMailSubReceiverActivity.class);
            intent.putExtra("receiver_info", receiver.toJsonString());
            intent.putExtra("include_lower_unit", this.activity.includeLowerUnit);
            intent.putExtra("title", receiver.name);
            this.activity.startActivityForResult(intent, 100);
        }
        else {
            // The adapter and the shared selection are toggled together so the two stay in step.
            // The select-all box is then synced with the result.
            this.activity.adapter.toggleSelection(receiver);
            Logger.log(SelectMailReceiverActivity.logTag, "is all selected " + this.activity.isAllSelected());
            SendMailActivity.toggleReceiver(receiver);
            this.activity.selectAllCheckBox.setChecked(this.activity.isAllSelected());
        }

        // Returning true marks the click as handled by this listener.
        return true;
    }
}
