/*
 * Click handler that closes the PersonalCardActivity it was given, used for the title bar's left
 * button.
 */
package com.norvero.schoollink;

import android.view.View;

class PersonalCardBackListener implements View.OnClickListener {

    final PersonalCardActivity activity;
    PersonalCardBackListener(PersonalCardActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
