/*
 * Dismisses the family-number dialog when clicked; FamilyNumberDialogFragment attaches it to its
 * title view's left button.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class FamilyNumberCloseListener implements View.OnClickListener {
    final FamilyNumberDialogFragment fragment;

    FamilyNumberCloseListener(FamilyNumberDialogFragment fn) {
        fragment = fn;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
