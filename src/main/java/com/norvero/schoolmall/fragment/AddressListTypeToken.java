/*
 * Captures the generic type List<QueryAddressInfo> at runtime so Gson in AddressQueryDialog can
 * turn the area array into typed objects.
 */
package com.norvero.schoolmall.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.QueryAddressInfo;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<QueryAddressInfo>> {
    final AddressQueryDialog d;

    AddressListTypeToken(AddressQueryDialog dialog) {
        this.d = dialog;
    }
}
