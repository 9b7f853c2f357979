/*
 * Gson type token for List<PayAssistInfo>. The subclass keeps the generic element type at runtime
 * and holds a PayListActivity reference.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.PayAssistInfo;

import java.util.List;

class PayAssistListTypeToken extends TypeToken<List<PayAssistInfo>> {
    final PayListActivity activity;

    PayAssistListTypeToken(PayListActivity activity) {
        this.activity = activity;
    }
}
