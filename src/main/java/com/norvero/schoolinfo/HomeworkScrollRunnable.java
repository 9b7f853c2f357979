/*
 * Runnable that scrolls the homework list to its last adapter item, or to position 0 when the
 * adapter is empty.
 */
package com.norvero.schoolinfo;

class HomeworkScrollRunnable implements Runnable {

    final HomeworkActivity activity;


    HomeworkScrollRunnable(HomeworkActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        int count = activity.homeworkAdapter.getCount();
        activity.listView.setSelection(count > 0 ? activity.homeworkAdapter.getCount() - 1 : 0);
    }
}
