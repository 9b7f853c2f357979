/*
 * TypeToken subclass giving the generic type List<QueryAddressInfo>. ProvinceQueryDialogFragment
 * passes it to Gson to parse the province array.
 */
package com.norvero.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolmall.entity.QueryAddressInfo;

import java.util.List;

class ProvinceListTypeToken extends TypeToken<List<QueryAddressInfo>> {
    final ProvinceQueryDialogFragment owner;
    ProvinceListTypeToken(ProvinceQueryDialogFragment owner) {
        this.owner = owner;
    }
}
