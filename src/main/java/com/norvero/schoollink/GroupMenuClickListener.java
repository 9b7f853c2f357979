/*
 * Title-bar click handler in group chats that opens GroupMemberActivity, passing the
 * conversation's targetId as groupId along with its title, both read at click time.
 */
package com.norvero.schoollink;

import android.content.Intent;
import android.view.View;

class GroupMenuClickListener implements View.OnClickListener {

    final ConversationActivity activity;
    GroupMenuClickListener(ConversationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        intent.putExtra("groupId",activity.targetId);
        intent.putExtra("title", activity.title);
        activity.startActivity(intent);
    }
}
