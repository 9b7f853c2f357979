/*
 * Click handler that starts MoreActivity from the live fragment's host activity. The current
 * screen stays on the back stack.
 */
package com.norvero.realtime.fragment;

import android.content.Intent;
import android.view.View;

import com.norvero.realtime.activity.MoreActivity;

class OpenMoreClickListener implements View.OnClickListener {
    final MainLiveFragment f;

    OpenMoreClickListener(MainLiveFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.startActivity(new Intent(f.getActivity(), MoreActivity.class));
    }
}
