/*
 * Click handler that closes DiscussionActivity through finish(), returning to the previous screen
 * on the back stack.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class DiscussionCloseListener implements View.OnClickListener {

    final DiscussionActivity activity;

    DiscussionCloseListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
