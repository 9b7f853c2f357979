/*
 * Opens the address-add screen for a result with request code 101, so the returned address reaches
 * this activity's onActivityResult under that code.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.view.View;

class AddressManageAddListener implements View.OnClickListener {
    final AddressManageActivity activity;

    AddressManageAddListener(final AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressAddActivity.class);
        activity.startActivityForResult(intent, 101);
    }
}
