/*
 * Dismiss-only button handler for a template dialog. A click closes the dialog and does nothing
 * else, leaving the activity's data unchanged.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.view.View;

class TemplateDismissListener implements View.OnClickListener {
    final TemplateActivity activity;
    final Dialog dialog;

    TemplateDismissListener(TemplateActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
