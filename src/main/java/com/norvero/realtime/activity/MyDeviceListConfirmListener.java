/*
 * Confirm-button listener for a delete dialog in MyDeviceListActivity. A tap first dismisses the
 * dialog, then creates the activity's own inner DeleteDeviceTask and executes it with no
 * arguments.
 */
package com.norvero.realtime.activity;

import android.app.Dialog;
import android.view.View;

class MyDeviceListConfirmListener implements View.OnClickListener {
    private final MyDeviceListActivity activity;
    private final Dialog dialog;
    
    MyDeviceListConfirmListener(MyDeviceListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MyDeviceListActivity.DeleteDeviceTask deleteDeviceTask = activity.new DeleteDeviceTask();
        deleteDeviceTask.execute();
    }
}
