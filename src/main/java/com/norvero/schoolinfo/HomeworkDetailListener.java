/*
 * Click handler that opens the homework reading detail screen for the current course and date.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;

class HomeworkDetailListener implements View.OnClickListener {

    final HomeworkActivity activity;

    HomeworkDetailListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 查看作业阅读详情
        Intent intent = new Intent(activity, HomeworkReadingDetailActivity.class);
        // These extra keys must match the ones the reading detail activity reads.
        intent.putExtra("teacher_course_id", activity.course.teacherCourseId);
        intent.putExtra("date", activity.date);
        activity.startActivity(intent);
    }
}
