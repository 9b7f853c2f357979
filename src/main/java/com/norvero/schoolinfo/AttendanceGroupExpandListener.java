/*
 * Keeps only the newly expanded group of the attendance list open by collapsing every other group
 * whenever a group expands.
 */
package com.norvero.schoolinfo;

import android.widget.ExpandableListView;

class AttendanceGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final AttendanceActivity activity;

    AttendanceGroupExpandListener(AttendanceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        int index;
        // Example: with four groups, expanding group 2 collapses groups 0, 1 and 3. The loop reads
        // the group count from the adapter.
        for(index = 0; index < this.activity.adapter.getGroupCount(); ++index) {
            if(index != groupPosition) {
                this.activity.expandableList.collapseGroup(index);
            }
        }
    }
}
