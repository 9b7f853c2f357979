/*
 * Gives Gson the generic List<MailReader> type so that MailReadingDetailFragment can parse its
 * reader arrays into typed objects.
 */
package com.norvero.schoolinfo.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.MailReader;

import java.util.List;

class MailReaderListTypeToken extends TypeToken<List<MailReader>> {
    final MailReadingDetailFragment fragment;
    MailReaderListTypeToken(MailReadingDetailFragment fm) {
        fragment = fm;
    }
}
