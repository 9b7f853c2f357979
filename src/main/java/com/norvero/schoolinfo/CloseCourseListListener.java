/*
 * Click handler that closes the course list screen by calling finish() on the activity passed in
 * at construction.
 */
package com.norvero.schoolinfo;

import android.view.View;

/**
 * 关闭课程表
 */
class CloseCourseListListener implements View.OnClickListener {

    final CourseListActivity activity;


    CloseCourseListListener(CourseListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
