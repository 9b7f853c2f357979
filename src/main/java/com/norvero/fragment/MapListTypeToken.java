/*
 * TypeToken subclass whose getType yields List<Map<String, String>>, so Gson can turn a JSON array
 * into a list of string maps.
 */
package com.norvero.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String, String>>> {
    final SubjectSelectFragment owner;
    MapListTypeToken(SubjectSelectFragment owner) {
        this.owner = owner;
    }
}
