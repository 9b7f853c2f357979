/*
 * Click handler for the guide screen's next button: it saves the current version through XVersion,
 * then opens MainEntryActivity when CUser reports a login and LoginActivity otherwise.
 */
package com.norvero.fragment;

import android.content.Intent;
import android.view.View;

import com.common.entity.CUser;
import com.common.entity.XVersion;
import com.norvero.activity.LoginActivity;
import com.norvero.activity.MainEntryActivity;

class GuideNextListener implements View.OnClickListener {
    final GuideFragment fragment;

    GuideNextListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        XVersion version = new XVersion(fragment.getActivity());
        // The version is saved before the branch, so both destinations follow the same saved
        // record.
        version.saveLastVersion();
        if (CUser.hasLogin()) {
            Intent intent = new Intent(fragment.getActivity(), MainEntryActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }
    }
}
