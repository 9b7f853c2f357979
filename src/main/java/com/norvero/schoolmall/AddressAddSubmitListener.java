/*
 * Checks the address form in two stages. When both checks pass, it copies four text fields into
 * the activity's fields and passes them, with the stored province, city and district, to
 * submitAddress.
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressAddSubmitListener implements View.OnClickListener {
    final AddressAddActivity activity;

    AddressAddSubmitListener(final AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean validName = activity.validateInput();

        if (validName) {

            // Phone validation runs only when validateInput returned true; if the first check
            // fails, this one is skipped.
            boolean validPhone = activity.validatePhone();

            if (validPhone) {
                activity.provinceCode = activity.addressEdit.getText().toString();
                activity.cityCode = activity.nameEdit.getText().toString();
                activity.districtCode = activity.phoneEdit.getText().toString();
                activity.remark = activity.zipCodeEdit.getText().toString();
                activity.submitAddress(activity.province, activity.city,
                        activity.district, activity.provinceCode,
                        activity.cityCode, activity.districtCode, activity.remark);
            }
        }
    }
}
