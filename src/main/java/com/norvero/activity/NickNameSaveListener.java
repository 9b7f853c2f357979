/*
 * Save click handler for the nickname screen: it trims the typed text and stores it on the
 * activity, then sends it through alter, or shows a prompt toast when nothing but spaces was
 * entered.
 */
package com.norvero.activity;

import android.view.View;

import com.norvero.R;

class NickNameSaveListener implements View.OnClickListener {

    private final NickNameActivity activity;

    NickNameSaveListener(NickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nickName = activity.nickInput.getText().toString().trim();
        //若昵称输入框不为空，则更新昵称，否则吐司提示
        if (activity.nickName.length() != 0) {
            activity.alter(activity.nickName);
        } else {
            activity.toaster.show(R.string.nick);
        }
    }
}
