/*
 * Gson type token for List<PointLog>, which keeps the element type at runtime and holds a
 * MyPointActivity reference.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.PointLog;

import java.util.List;

class PointLogListTypeToken extends TypeToken<List<PointLog>> {
    final MyPointActivity activity;

    PointLogListTypeToken(MyPointActivity activity) {
        this.activity = activity;
    }
}
