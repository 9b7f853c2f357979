/*
 * Runnable that calls updateVolumeIcon for the list position captured at construction, so that
 * update can be posted and run later.
 */
package com.norvero.schoolinfo;

class DelayedHomeworkRunnable implements Runnable {

    final HomeworkActivity activity;
    final int position;


    DelayedHomeworkRunnable(HomeworkActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void run() {
        activity.updateVolumeIcon(position);
    }
}
