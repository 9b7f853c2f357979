/*
 * Forwards clicks on the family-number title's right button to the fragment's commit, which
 * validates and then saves.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class FamilyNumberCommitListener implements View.OnClickListener {
    final FamilyNumberDialogFragment fragment;

    FamilyNumberCommitListener(FamilyNumberDialogFragment fn) {
        fragment = fn;
    }

    @Override
    public void onClick(View v) {
        fragment.commit();
    }
}
