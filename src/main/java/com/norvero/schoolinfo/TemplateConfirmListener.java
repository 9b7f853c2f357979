/*
 * Confirm button of the template delete dialog. It closes the dialog first, then hands the
 * captured list to confirmDelete.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.view.View;

import java.util.List;

class TemplateConfirmListener implements View.OnClickListener {
    final TemplateActivity activity;
    final Dialog dialog;
    /**
     * The list handed to confirmDelete, fixed when the listener is created.
     */
    final List list;

    TemplateConfirmListener(TemplateActivity activity, Dialog dialog, List list) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.confirmDelete(this.list);
    }
}
