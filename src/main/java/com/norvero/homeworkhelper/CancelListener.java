/*
 * When the dialog is cancelled, for example by back or a tap outside it, the home screen's title
 * arrow is reset through setTitleArrow(false).
 */
package com.norvero.homeworkhelper;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final HelperHomeActivity activity;

    CancelListener(HelperHomeActivity activity) {
        this.activity = activity;
    }

    // 关闭标题向下箭头
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setTitleArrow(false);
    }
}
