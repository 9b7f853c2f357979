/*
 * Click handler that dismisses the dialog handed to its constructor when the bound view is tapped;
 * the hosting activity stays open.
 */
package com.norvero.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    private final PersonalInfoActivity activity;
    private final Dialog dialog;

    DialogDismissListener(PersonalInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
