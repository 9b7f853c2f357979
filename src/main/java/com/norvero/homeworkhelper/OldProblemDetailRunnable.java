/*
 * Runnable that holds an index and passes it to the old activity's updateVolumeIcon when run, so
 * the icon update can be posted.
 */
package com.norvero.homeworkhelper;

class OldProblemDetailRunnable implements Runnable {

    final ProblemDetailActivityOld activity;
    final int index;

    OldProblemDetailRunnable(ProblemDetailActivityOld activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.updateVolumeIcon(index);
    }
}
