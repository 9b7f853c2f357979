/*
 * Timer task that closes the old screen's volume dialog if it is still open. It then cancels
 * itself, so a repeating schedule stops after one run.
 */
package com.norvero.homeworkhelper;

import java.util.TimerTask;

class OldProblemDetailDismissTask extends TimerTask {

    final ProblemDetailActivityOld activity;

    OldProblemDetailDismissTask(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.volumeDialog.isShowing()) {
            activity.volumeDialog.dismiss();
        }
        this.cancel();
    }
}
