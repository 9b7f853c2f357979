/*
 * Gives Gson the generic List<Mail> type so MailBoxCallback can parse the mail array.
 */
package com.norvero.schoolinfo.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Mail;

import java.util.List;

class MailListTypeToken extends TypeToken<List<Mail>> {
    final MailBoxCallback callback;
    MailListTypeToken(MailBoxCallback mb) {
        callback = mb;
    }

}
