/*
 * TimerTask that dismisses the homework sound volume dialog if it is still showing, then cancels
 * itself so a repeating schedule stops after this run.
 */
package com.norvero.schoolinfo;

import java.util.TimerTask;

class DismissProgressTask extends TimerTask {

    final HomeworkActivity activity;

    DismissProgressTask(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.soundVolumeDialog.isShowing()) {
            activity.soundVolumeDialog.dismiss();
        }
        cancel();
    }
}
