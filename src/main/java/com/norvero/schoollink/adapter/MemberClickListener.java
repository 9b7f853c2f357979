/*
 * Handles clicks on a member row's send button. It reads the Integer position tagged on the
 * button, fetches that member from the adapter and starts a RongIM private chat using the member's
 * userId and name.
 */
package com.norvero.schoollink.adapter;

import android.view.View;

import com.norvero.schoollink.entity.GroupMember;

import io.rong.imkit.RongIM;

class MemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    MemberClickListener(GroupMemberAdapter inner) {
        adapter = inner;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        GroupMember item = (GroupMember) adapter.getItem(position);
        RongIM.getInstance().startPrivateChat(adapter.context, item.userId, item.name);
    }
}
