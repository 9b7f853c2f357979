/*
 * Click handler that closes the template editing screen by calling finish() on the activity it was
 * built with.
 */
package com.norvero.schoolinfo;

import android.view.View;

class CloseEditTemplateListener implements View.OnClickListener {
    final EditTemplateActivity activity;

    CloseEditTemplateListener(EditTemplateActivity editTemplateActivity) {
        activity = editTemplateActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
