/*
 * Opens the nickname editor for a result with request code 100. It passes the current user's
 * nickname under "nickName" and, under "judge", whether one exists; the same flag is stored on the
 * activity's hasNickName.
 */
package com.norvero.activity;

import android.content.Intent;
import android.view.View;

import com.common.entity.CUser;

class PersonalInfoNickNameListener implements View.OnClickListener {

    private final PersonalInfoActivity activity;

    PersonalInfoNickNameListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NickNameActivity.class);
        CUser user = CUser.getCurrentUser();
        // Only null counts as no nickname; an empty string still sets hasNickName to true.
        if (user.nickName == null) {
            activity.hasNickName = false;
        } else {
            activity.hasNickName = true;
        }
        intent.putExtra("judge", activity.hasNickName);
        intent.putExtra("nickName", user.nickName);
        activity.startActivityForResult(intent, 100);
    }
}
