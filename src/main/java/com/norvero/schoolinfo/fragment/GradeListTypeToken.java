/*
 * Gives Gson the generic List<Grade> type, which AttendanceFilterFragment needs to parse the
 * grades array.
 */
package com.norvero.schoolinfo.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Grade;

import java.util.List;

class GradeListTypeToken extends TypeToken<List<Grade>> {
    final AttendanceFilterFragment fragment;
    GradeListTypeToken(AttendanceFilterFragment fm) {
        fragment = fm;
    }
}
