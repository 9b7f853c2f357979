/*
 * Gson type token capturing List<TimeLine> so the element type survives erasure during
 * deserialization.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.TimeLine;

import java.util.List;

class TimeLineListTypeToken extends TypeToken<List<TimeLine>> {

    final OrderDetailActivity activity;

    TimeLineListTypeToken(OrderDetailActivity activity) {
        this.activity = activity;
    }
}
