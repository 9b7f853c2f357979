/*
 * Click handler whose only job is to call the SelectAreaFragment's commit method.
 */
package com.norvero.fragment;

import android.view.View;

class SelectAreaCommitClickListener implements View.OnClickListener {
    final SelectAreaFragment fragment;

    SelectAreaCommitClickListener(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.commit();
    }
}
