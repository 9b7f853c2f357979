/*
 * Gson type token for List<PointExchange>. The subclass keeps the generic element type at runtime
 * and holds an ExchangeActivity reference.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.PointExchange;

import java.util.List;

class PointExchangeListTypeToken extends TypeToken<List<PointExchange>> {
    final ExchangeActivity activity;

    PointExchangeListTypeToken(ExchangeActivity activity) {
        this.activity = activity;
    }
}
