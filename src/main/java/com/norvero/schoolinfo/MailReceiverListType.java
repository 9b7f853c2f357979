/*
 * Gson type token whose getType() describes List<MailReceiver>, so Gson can produce a typed list
 * despite generic erasure.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.MailReceiver;

import java.util.List;

class MailReceiverListType extends TypeToken<List<MailReceiver>> {
    final SendInfoActivity activity;

    MailReceiverListType(SendInfoActivity activity) {
        super();
        this.activity = activity;
    }
}
