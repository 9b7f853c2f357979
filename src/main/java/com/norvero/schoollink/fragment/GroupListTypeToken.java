/*
 * Gson type token whose subclass declaration records List<XGroup> as the target type for parsing
 * the group list.
 */
package com.norvero.schoollink.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoollink.entity.XGroup;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<XGroup>> {
    final GroupCallback callback;

    GroupListTypeToken(GroupCallback inner) {
        callback = inner;
    }
}
