/*
 * Click listener that forwards each tap to QueryByInviteCodeFragment.commit and keeps no state of
 * its own.
 */
package com.norvero.fragment;

import android.view.View;

class QueryInviteSubmitListener implements View.OnClickListener {
    final QueryByInviteCodeFragment fragment;

    QueryInviteSubmitListener(QueryByInviteCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.commit();
    }
}
