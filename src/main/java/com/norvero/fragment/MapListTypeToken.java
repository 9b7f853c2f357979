package com.norvero.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Subclass that captures the List of String maps type for Gson.
 */
class MapListTypeToken extends TypeToken<List<Map<String, String>>> {
    final AccountFragment owner;
    MapListTypeToken(AccountFragment owner) {
        this.owner = owner;
    }
}
