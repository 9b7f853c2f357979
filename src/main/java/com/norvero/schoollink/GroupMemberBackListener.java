/*
 * Click handler that closes the GroupMemberActivity it was given, used for the title bar's left
 * button.
 */
package com.norvero.schoollink;

import android.view.View;

class GroupMemberBackListener implements View.OnClickListener {

    final GroupMemberActivity activity;
    GroupMemberBackListener(GroupMemberActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
