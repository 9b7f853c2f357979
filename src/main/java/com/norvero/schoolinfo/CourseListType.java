/*
 * Gson TypeToken subclass whose getType() returns List<Course>, for deserializing a JSON array of
 * course entries.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Course;

import java.util.List;

/**
 * 各种课程表课程列表的数据格式
 */
class CourseListType extends TypeToken<List<Course>> {

    final CourseListActivity activity;


    CourseListType(CourseListActivity activity) {
        this.activity = activity;
    }

}
