/*
 * Gson TypeToken subclass whose getType() returns List<Timetable>, for deserializing a JSON array
 * of timetable entries.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Timetable;

import java.util.List;

class TimetableListType extends TypeToken<List<Timetable>> {

    final TimetableActivity activity;


    TimetableListType(TimetableActivity activity) {
        this.activity = activity;
    }
}
