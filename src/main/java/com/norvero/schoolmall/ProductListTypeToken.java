/*
 * Subclasses Gson's TypeToken to capture List<Product> as a runtime Type for deserializing arrays
 * of products.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.Product;

import java.util.List;

class ProductListTypeToken extends TypeToken<List<Product>> {
    final ProductSearchActivity activity;

    ProductListTypeToken(final ProductSearchActivity activity) {
        this.activity = activity;
    }
}
