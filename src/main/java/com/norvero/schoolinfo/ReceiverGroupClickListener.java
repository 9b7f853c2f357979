/*
 * Group-header click handler that returns true, so the ExpandableListView treats the click as
 * handled and skips its own expand or collapse of that group.
 */
package com.norvero.schoolinfo;

import android.view.View;
import android.widget.ExpandableListView;

class ReceiverGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SelectInfoReceiverActivity activity;

    ReceiverGroupClickListener(SelectInfoReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
