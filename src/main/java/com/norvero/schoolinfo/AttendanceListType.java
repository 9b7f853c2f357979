/*
 * Gson TypeToken subclass whose getType() yields List<Attendance>, so Gson can deserialize a JSON
 * array into attendance entities.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Attendance;

import java.util.List;

class AttendanceListType extends TypeToken<List<Attendance>> {

    final AttendanceActivity activity;


    AttendanceListType(AttendanceActivity activity) {
        this.activity = activity;
    }

}
