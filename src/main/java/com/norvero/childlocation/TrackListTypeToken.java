/*
 * Captures the generic type List of Track so Gson can turn the devices array into typed Track
 * items.
 */
package com.norvero.childlocation;

import com.google.gson.reflect.TypeToken;
import com.norvero.childlocation.entity.Track;

import java.util.List;

class TrackListTypeToken extends TypeToken<List<Track>> {

    final TrackListRequestCallback callback;

    TrackListTypeToken(TrackListRequestCallback callback) {
        this.callback = callback;
    }
}
