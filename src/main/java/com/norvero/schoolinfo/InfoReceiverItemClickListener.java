/*
 * Handles taps in the info sub-receiver list. A receiver that has children and is not yet selected
 * opens another level of this same screen. Any other receiver is toggled, both in the local
 * adapter and in the selection shared through SendInfoActivity.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norvero.schoolinfo.entity.InfoReceiver;

import com.common.util.Logger;

class InfoReceiverItemClickListener implements AdapterView.OnItemClickListener {
    final SelectInfoSubReceiverActivity activity;

    InfoReceiverItemClickListener(SelectInfoSubReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        InfoReceiver receiver = (InfoReceiver)adapterView.getItemAtPosition(position);
        // A parent that is already selected is toggled instead of opened, so tapping it again
        // deselects it rather than drilling down.
        if(receiver.hasChildren() && !SendInfoActivity.isReceiverSelected(receiver)) {
            Intent intent = new Intent(this.activity, SelectInfoSubReceiverActivity.class);
            intent.putExtra("receiver_info", receiver.toJsonString());
            intent.putExtra("info_type", this.activity.infoType);
            intent.putExtra("title", receiver.name);
            // The child screen gets the receiver as JSON, the current info type and the receiver's
            // name as its title.
            this.activity.startActivityForResult(intent, 100);
        }
        else {
            this.activity.adapter.toggleSelection(receiver);
            Logger.log(SelectInfoSubReceiverActivity.logTag, "is all selected " + this.activity.isAllSelected());
            SendInfoActivity.toggleReceiver(receiver);
            // Refreshed after both toggles so the select-all box follows the changed selection.
            this.activity.selectAllCheckBox.setChecked(this.activity.isAllSelected());
        }
    }
}
