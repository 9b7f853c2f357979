/*
 * Gson type token whose getType() describes List<MailReceiver>, so Gson can produce a typed list
 * despite erasure.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.MailReceiver;

import java.util.List;

class SendMailReceiverListType extends TypeToken<List<MailReceiver>> {
    final SendMailActivity activity;

    SendMailReceiverListType(SendMailActivity activity) {
        super();
        this.activity = activity;
    }
}
