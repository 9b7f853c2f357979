/*
 * Closes the given dialog and then opens the bean recharge activity of another package through an
 * explicit component name.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

class RechargeClickListener implements View.OnClickListener {
    final PostProblemActivity activity;
    final Dialog dialog;

    RechargeClickListener(PostProblemActivity host, Dialog dialogVal) {
        activity = host;
        dialog = dialogVal;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first; startActivity throws ActivityNotFoundException if that
        // component is not installed, and by then the dialog is already closed.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.norvero", "com.norvero.activity.BeanRechargeActivity"));
        activity.startActivity(intent);
    }
}
