/*
 * On click, asks the address-edit activity to delete the address named by its shipAddressId field,
 * which is read at click time.
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressAlterDeleteListener implements View.OnClickListener {
    final AddressAlterActivity activity;

    AddressAlterDeleteListener(final AddressAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteAddress(activity.shipAddressId);
    }
}
