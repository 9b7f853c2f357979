/*
 * Click handler that finishes the personal info activity it holds whenever its view is tapped,
 * without setting any result.
 */
package com.norvero.activity;

import android.view.View;

class PersonalInfoBackListener implements View.OnClickListener {

    private final PersonalInfoActivity activity;

    PersonalInfoBackListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
