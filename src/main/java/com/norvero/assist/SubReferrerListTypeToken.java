/*
 * Gson type token for List<Referrer>, with the same element type as the referrer token, but
 * holding a MySubReferrerActivity reference.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.Referrer;

import java.util.List;

class SubReferrerListTypeToken extends TypeToken<List<Referrer>> {
    final MySubReferrerActivity activity;

    SubReferrerListTypeToken(MySubReferrerActivity activity) {
        this.activity = activity;
    }
}
