/*
 * Click handler for a dialog button in ProblemDetailActivity: it closes the dialog, then opens a
 * recharge screen by explicit component.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

class BeanRechargeDialogListener implements View.OnClickListener {

    final ProblemDetailActivity activity;
    final Dialog dialog;

    BeanRechargeDialogListener(ProblemDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        // The target is named only by package and class strings. If no installed app has that
        // component, startActivity throws ActivityNotFoundException.
        ComponentName componentName = new ComponentName("com.norvero", "com.norvero.activity.BeanRechargeActivity");
        intent.setComponent(componentName);
        activity.startActivity(intent);
    }
}
