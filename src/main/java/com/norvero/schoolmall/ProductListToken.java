/*
 * Gson type token that keeps the generic type List<Product> at runtime so a JSON array can be
 * turned into a list of products.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.Product;

import java.util.List;

class ProductListToken extends TypeToken<List<Product>> {
    final MallEntryActivity activity;

    ProductListToken( MallEntryActivity activity ) {this.activity = activity;
    }
}
