/*
 * Gson type token whose getType() yields List<InfoReceiverGroup>. Subclassing keeps the generic
 * element type, which erasure would otherwise drop at runtime.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.InfoReceiverGroup;

import java.util.List;

class InfoReceiverGroupListType extends TypeToken<List<InfoReceiverGroup>> {
    final SelectInfoSubReceiverActivity activity;

    InfoReceiverGroupListType(SelectInfoSubReceiverActivity activity) {
        super();
        this.activity = activity;
    }
}
