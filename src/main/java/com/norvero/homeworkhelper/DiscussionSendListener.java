/*
 * Click handler that accepts the activity's current answer through acceptAnswer. Clicks do nothing
 * while answerId is null or empty.
 */
package com.norvero.homeworkhelper;

import android.text.TextUtils;
import android.view.View;

class DiscussionSendListener implements View.OnClickListener {

    final DiscussionActivity activity;

    DiscussionSendListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.answerId)) {
            activity.acceptAnswer(activity.answerId);
        }
    }
}
