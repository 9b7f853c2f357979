/*
 * Handles a click that only dismisses the given dialog. The stored activity is not used when the
 * click is handled.
 */
package com.norvero.schoolshow;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final ClassAlbumActivity activity;
    final Dialog dialog;

    DialogDismissListener(ClassAlbumActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
