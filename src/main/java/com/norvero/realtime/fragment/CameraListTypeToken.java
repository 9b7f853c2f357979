/*
 * Subclassing Gson's TypeToken keeps the List<MyCameraInfo> type argument at runtime, so Gson can
 * deserialize a JSON array into that list type.
 */
package com.norvero.realtime.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.List;

class CameraListTypeToken extends TypeToken<List<MyCameraInfo>> {
    final CameraListFragment fragment;

    CameraListTypeToken(CameraListFragment fragment) {
        this.fragment = fragment;
    }
}
