/*
 * Cancel click handler for phone binding: it finishes the screen with RESULT_CANCELED and an empty
 * intent, so the caller can tell that no phone was bound.
 */
package com.norvero.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PhoneBindingCancelListener implements View.OnClickListener {

    private final PhoneBindingActivity activity;

    PhoneBindingCancelListener(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
