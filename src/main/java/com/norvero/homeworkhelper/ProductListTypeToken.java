/*
 * TypeToken subclass that keeps List<Product> at runtime, so Gson can parse the recharge product
 * array.
 */
package com.norvero.homeworkhelper;

import com.google.gson.reflect.TypeToken;
import com.norvero.homeworkhelper.entity.Product;

import java.util.List;

class ProductListTypeToken extends TypeToken<List<Product>> {

    final RechargeListActivity activity;

    ProductListTypeToken(RechargeListActivity activity) {
        this.activity = activity;
    }
}
