/*
 * Gives Gson the generic List<InfoReader> type, so that InfoReadingDetailFragment can parse its
 * reader arrays into typed objects.
 */
package com.norvero.schoolinfo.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.InfoReader;

import java.util.List;

class InfoReaderListTypeToken extends TypeToken<List<InfoReader>> {
    final InfoReadingDetailFragment fragment;
    InfoReaderListTypeToken(InfoReadingDetailFragment fm) {
        fragment = fm;
    }
}
