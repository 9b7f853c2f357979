/*
 * Gson type token for List<ExchangeLog>. Subclassing TypeToken keeps the generic element type
 * available at runtime for deserialization.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.ExchangeLog;

import java.util.List;

class ExchangeLogListTypeToken extends TypeToken<List<ExchangeLog>> {
    final ExchangeLogActivity activity;

    ExchangeLogListTypeToken(ExchangeLogActivity activity) {
        this.activity = activity;
    }
}
