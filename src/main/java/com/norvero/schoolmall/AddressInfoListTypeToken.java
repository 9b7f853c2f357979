/*
 * Subclasses Gson's TypeToken so the full generic type List<AddressInfo> survives erasure and can
 * be passed to Gson.fromJson.
 */
package com.norvero.schoolmall;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.AddressInfo;

import java.util.List;

class AddressInfoListTypeToken extends TypeToken<List<AddressInfo>> {
    final AddressListCallback owner;

    AddressInfoListTypeToken(final AddressListCallback owner) {
        this.owner = owner;
    }
}
