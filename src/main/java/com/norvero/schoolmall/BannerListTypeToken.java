/*
 * Subclasses Gson's TypeToken to capture List<Banner> as a runtime Type for deserializing arrays
 * of banners.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.Banner;

import java.util.List;

class BannerListTypeToken extends TypeToken<List<Banner>> {
    final MallEntryActivity activity;

    BannerListTypeToken(final MallEntryActivity activity) {
        this.activity = activity;
    }
}
