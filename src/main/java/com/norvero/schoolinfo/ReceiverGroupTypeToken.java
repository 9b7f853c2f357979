/*
 * Gson TypeToken subclass whose declared supertype records List<InfoReceiverGroup>, letting Gson
 * deserialize a JSON array into that generic list type.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.InfoReceiverGroup;

import java.util.List;

class ReceiverGroupTypeToken extends TypeToken<List<InfoReceiverGroup>> {

    final SelectInfoReceiverActivity activity;

    ReceiverGroupTypeToken(SelectInfoReceiverActivity activity) {
        this.activity = activity;
    }
}
