/*
 * Click listener that dismisses the dialog passed in at construction. A tap does nothing more, so
 * no deletion or other activity call follows.
 */
package com.norvero.realtime.activity;

import android.app.Dialog;
import android.view.View;

class MyDeviceListDismissListener implements View.OnClickListener {
    private final MyDeviceListActivity activity;
    private final Dialog dialog;
    
    MyDeviceListDismissListener(MyDeviceListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
