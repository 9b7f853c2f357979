/*
 * Gson type token for List<Referrer>, which keeps the element type at runtime and holds a
 * MyReferrerActivity reference.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.Referrer;

import java.util.List;

class ReferrerListTypeToken extends TypeToken<List<Referrer>> {
    final MyReferrerActivity activity;

    ReferrerListTypeToken(MyReferrerActivity activity) {
        this.activity = activity;
    }
}
