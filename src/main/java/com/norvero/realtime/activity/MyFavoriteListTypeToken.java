/*
 * Captures List<MyCameraInfo> by subclassing TypeToken, so Gson can read the favorites JSON array
 * into camera info objects.
 */
package com.norvero.realtime.activity;

import com.google.gson.reflect.TypeToken;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.List;

class MyFavoriteListTypeToken extends TypeToken<List<MyCameraInfo>> {
    private final MyFavoriteListActivity activity;

    MyFavoriteListTypeToken(MyFavoriteListActivity activity) {
        this.activity = activity;
    }
}
