/*
 * Click handler that opens the send-info screen for a result with request code 100, which
 * InfoActivity's onActivityResult receives when that screen closes.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;

class SendInfoListener implements View.OnClickListener {

    final InfoActivity activity;


    SendInfoListener(InfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SendInfoActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
