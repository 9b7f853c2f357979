/*
 * Forwards a click on the attached view to the address-edit activity's commit method, with no
 * checks of its own.
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressAlterCommitListener implements View.OnClickListener {
    final AddressAlterActivity activity;

    AddressAlterCommitListener(final AddressAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commit();
    }
}
