/*
 * Subclassing TypeToken captures the generic type List<MyDeviceInfo>, so Gson can read a JSON
 * array into that typed list.
 */
package com.norvero.realtime.activity;

import com.google.gson.reflect.TypeToken;
import com.norvero.realtime.entity.MyDeviceInfo;

import java.util.List;

class MyDeviceListTypeToken extends TypeToken<List<MyDeviceInfo>> {
    private final MyDeviceListActivity activity;

    MyDeviceListTypeToken(MyDeviceListActivity activity) {
        this.activity = activity;
    }
}
