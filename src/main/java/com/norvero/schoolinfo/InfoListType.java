/*
 * Gson TypeToken subclass whose getType() returns List<Info>; InfoListLoadCallback builds one to
 * parse the info array.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Info;

import java.util.List;

class InfoListType extends TypeToken<List<Info>> {

    final InfoListLoadCallback callback;


    InfoListType(InfoListLoadCallback callback) {
        this.callback = callback;
    }
}
