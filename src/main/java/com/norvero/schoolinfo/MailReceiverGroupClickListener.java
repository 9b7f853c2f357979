/*
 * Consumes every group header click by returning true. As a result, tapping a header does not
 * expand or collapse its group in the mail receiver list.
 */
package com.norvero.schoolinfo;

import android.view.View;
import android.widget.ExpandableListView;

class MailReceiverGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectMailReceiverActivity activity;

    MailReceiverGroupClickListener(SelectMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
        return true;
    }
}
