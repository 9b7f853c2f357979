/*
 * Subclasses Gson's TypeToken to capture List<Category> as a runtime Type for deserializing arrays
 * of categories.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.Category;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<Category>> {
    final MallEntryActivity activity;

    CategoryListTypeToken(final MallEntryActivity activity) {
        this.activity = activity;
    }
}
