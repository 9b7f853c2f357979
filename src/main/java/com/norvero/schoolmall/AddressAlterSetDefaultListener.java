/*
 * On click, calls the activity's setDefaultAddress with its shipAddressId, except when the
 * activity's remark field equals "1".
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressAlterSetDefaultListener implements View.OnClickListener {
    final AddressAlterActivity activity;

    AddressAlterSetDefaultListener(final AddressAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // remark must be non-null at this point, because equals is called on it.
        if (!activity.remark.equals("1")) {
            activity.setDefaultAddress(activity.shipAddressId);
        }
    }
}
