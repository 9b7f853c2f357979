/*
 * Confirm handler for a dialog over the personal info screen: it dismisses the dialog, then starts
 * the sign-in activity without finishing the personal info activity.
 */
package com.norvero.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class PersonalInfoLogoutListener implements View.OnClickListener {

    private final PersonalInfoActivity activity;
    private final Dialog dialog;

    PersonalInfoLogoutListener(PersonalInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, SignInActivity.class);
        activity.startActivity(intent);
    }
}
