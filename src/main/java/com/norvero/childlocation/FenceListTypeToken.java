/*
 * Subclassing TypeToken records List<Fence> as the generic supertype, which getType hands to Gson
 * for parsing the fence array.
 */
package com.norvero.childlocation;

import com.google.gson.reflect.TypeToken;
import com.norvero.childlocation.entity.Fence;

import java.util.List;

class FenceListTypeToken extends TypeToken<List<Fence>> {
    private final FenceListCallback callback;

    FenceListTypeToken(FenceListCallback callback) {
        this.callback = callback;
    }
}
