/*
 * Subclassing TypeToken captures the generic type List<Order>, which Gson needs to build Order
 * elements.
 */
package com.norvero.schoolmall.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.Order;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<Order>> {
    final OrderListCallback callback;

    OrderListTypeToken(OrderListCallback callback) {
        this.callback = callback;
    }
}
