/*
 * Click handler that closes the ConversationActivity it was given, used for the title bar's left
 * button.
 */
package com.norvero.schoollink;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ConversationActivity activity;
    CloseClickListener(ConversationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
