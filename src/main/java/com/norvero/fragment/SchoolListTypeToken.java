/*
 * Subclasses Gson's TypeToken so that the full generic type List<School> survives erasure and can
 * be handed to Gson.fromJson.
 */
package com.norvero.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.entity.School;

import java.util.List;

class SchoolListTypeToken extends TypeToken<List<School>> {
    final SchoolQueryFragment fragment;

    SchoolListTypeToken(SchoolQueryFragment fragment) {
        this.fragment = fragment;
    }
}
