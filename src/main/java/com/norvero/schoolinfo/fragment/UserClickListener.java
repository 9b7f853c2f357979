/*
 * Handles taps on the "mine" row of AttendanceFilterFragment: it reports the id and name of the
 * user captured when the listener was built, then dismisses the dialog even when no listener is
 * set.
 */
package com.norvero.schoolinfo.fragment;

import android.view.View;

import com.common.entity.CUser;

class UserClickListener implements View.OnClickListener {

    final CUser user;
    final AttendanceFilterFragment fragment;

    UserClickListener(AttendanceFilterFragment fm, CUser u) {
        fragment = fm;
        user = u;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null)
            fragment.listener.onFilterSelected(user.userId, user.name);

        fragment.dismiss();
    }
}
