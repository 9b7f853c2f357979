/*
 * Subclassing TypeToken captures the generic type List<MyCameraInfo>, which lets Gson read a JSON
 * array into that typed list.
 */
package com.norvero.realtime.activity;

import com.google.gson.reflect.TypeToken;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.List;

class MyCameraListTypeToken extends TypeToken<List<MyCameraInfo>> {
    private final MyCameraListActivity activity;

    MyCameraListTypeToken(MyCameraListActivity activity) {
        this.activity = activity;
    }
}
