/*
 * Subclassing TypeToken records List<DeviceCard> as the generic supertype, so getType gives Gson
 * the full element type to parse.
 */
package com.norvero.childlocation;

import com.google.gson.reflect.TypeToken;
import com.norvero.childlocation.entity.DeviceCard;

import java.util.List;

class DeviceCardListTypeToken extends TypeToken<List<DeviceCard>> {
    private final DeviceListCallback callback;

    DeviceCardListTypeToken(DeviceListCallback callback) {
        this.callback = callback;
    }
}
