/*
 * Handles taps on receiver rows in SelectInfoReceiverActivity's expandable list. A receiver with
 * children that is not yet selected opens SelectInfoSubReceiverActivity to choose among them. Any
 * other receiver is toggled in both the adapter and SendInfoActivity's selection, and the
 * select-all box is resynced.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.common.util.Logger;
import com.norvero.schoolinfo.entity.InfoReceiver;

class ReceiverChildClickListener implements ExpandableListView.OnChildClickListener {

    final SelectInfoReceiverActivity activity;

    ReceiverChildClickListener(SelectInfoReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {

        InfoReceiver receiver = activity.adapter.getReceiver(groupPosition, childPosition);

        // A receiver with children that is already selected goes to the else branch, so tapping it
        // deselects it instead of drilling down.
        if (receiver.hasChildren() && !SendInfoActivity.isReceiverSelected(receiver)) {
            Intent i = new Intent(activity,
                    SelectInfoSubReceiverActivity.class);
            i.putExtra("receiver_info", receiver.toJsonString());
            i.putExtra("info_type", activity.infoType);
            i.putExtra("title", receiver.name);

            // The sub-screen gets the receiver as JSON, the info type and the receiver's name as
            // its title; 100 is the request code returned to the activity.
            activity.startActivityForResult(i, 100);
        } else {
            activity.adapter.toggleSelection(receiver);
            Logger.log(SelectInfoReceiverActivity.TAG, "is all selected "
                    + activity.isAllSelected());
            SendInfoActivity.toggleReceiver(receiver);
            activity.selectAllCheckBox
                    .setChecked(activity.isAllSelected());

        }
        // Returning true marks the click as handled.
        return true;
    }
}
