/*
 * Captures the generic type List of AlarmMessage so Gson can turn the arr array into typed
 * AlarmMessage items.
 */
package com.norvero.childlocation;

import com.google.gson.reflect.TypeToken;
import com.norvero.childlocation.entity.AlarmMessage;

import java.util.List;

class AlarmListTypeToken extends TypeToken<List<AlarmMessage>> {

    final AlarmListRequestCallback callback;

    AlarmListTypeToken(AlarmListRequestCallback callback) {
        this.callback = callback;
    }
}
