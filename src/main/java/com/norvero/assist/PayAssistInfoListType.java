/*
 * Subclassing TypeToken fixes List<PayAssistInfo> in the superclass signature, so getType()
 * returns a generic type that Gson can use to parse a JSON array into typed records.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.PayAssistInfo;

import java.util.List;

class PayAssistInfoListType extends TypeToken<List<PayAssistInfo>> {
    final PayRecordActivity activity;

    PayAssistInfoListType(PayRecordActivity activity) {
        this.activity = activity;
    }
}
