/*
 * Gson type token for List<MailReceiverGroup>. Its getType() keeps the element type at runtime, so
 * Gson can build typed lists.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.MailReceiverGroup;

import java.util.List;

class SubMailReceiverGroupListType extends TypeToken<List<MailReceiverGroup>> {
    final SelectMailSubReceiverActivity activity;

    SubMailReceiverGroupListType(SelectMailSubReceiverActivity activity) {
        super();
        this.activity = activity;
    }
}
