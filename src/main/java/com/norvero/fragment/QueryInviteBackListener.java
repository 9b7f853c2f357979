/*
 * Click listener that acts as Back for QueryByInviteCodeFragment's host activity. It does nothing
 * while getActivity returns null.
 */
package com.norvero.fragment;

import android.view.View;

class QueryInviteBackListener implements View.OnClickListener {
    final QueryByInviteCodeFragment fragment;

    QueryInviteBackListener(QueryByInviteCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
