/*
 * Timer task that hides the activity's volume dialog if it is still showing.
 */
package com.norvero.homeworkhelper;

import java.util.TimerTask;

class DiscussionDismissTask extends TimerTask {

    final DiscussionActivity activity;

    DiscussionDismissTask(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.volumeDialog.isShowing()) {
            activity.volumeDialog.dismiss();
        }
        // cancel() stops any later runs if the task was scheduled to repeat.
        this.cancel();
    }
}
