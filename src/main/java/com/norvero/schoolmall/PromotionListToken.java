/*
 * Gson type token that keeps the generic type List<Promotion> at runtime so a JSON array can be
 * turned into a list of promotions.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.Promotion;

import java.util.List;

class PromotionListToken extends TypeToken<List<Promotion>> {
    final MallEntryActivity activity;

    PromotionListToken( MallEntryActivity activity ) {this.activity = activity;
    }
}
