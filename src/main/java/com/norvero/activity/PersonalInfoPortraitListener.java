/*
 * Click handler for the portrait area that delegates to the activity's showPhotoPickerDialog; all
 * picking logic stays in the activity.
 */
package com.norvero.activity;

import android.view.View;

class PersonalInfoPortraitListener implements View.OnClickListener {

    private final PersonalInfoActivity activity;

    PersonalInfoPortraitListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoPickerDialog();
    }
}
