/*
 * Click handler for the cancel button of a dialog shown over InfoDetailActivity; a tap only
 * dismisses that dialog and starts no loading.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.view.View;

class InfoDetailCancelListener implements View.OnClickListener {

    final InfoDetailActivity activity;

    final Dialog dialog;

    InfoDetailCancelListener(InfoDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
