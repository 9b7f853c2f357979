/*
 * Click handler that sends the live fragment's ad request again through requestAd on every press.
 */
package com.norvero.realtime.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainLiveFragment f;

    RefreshClickListener(MainLiveFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.requestAd();
    }
}
