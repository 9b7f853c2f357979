/*
 * Item click handler for a choice dialog. The chosen position goes to setAvatarSource, then the
 * dialog closes.
 */
package com.norvero.homeworkhelper;

import android.content.DialogInterface;

class UserProfileChoiceListener implements DialogInterface.OnClickListener {

    final UserProfileActivity activity;

    UserProfileChoiceListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based index of the tapped list item.
        activity.setAvatarSource(which);
        dialog.dismiss();
    }
}
