/*
 * Gson TypeToken subclass whose getType() returns List<HomeworkReader>, for deserializing a JSON
 * array of homework reader entries.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.HomeworkReader;

import java.util.List;

class HomeworkReaderListType extends TypeToken<List<HomeworkReader>> {

    final HomeworkReadingDetailActivity activity;


    HomeworkReaderListType(HomeworkReadingDetailActivity activity) {
        this.activity = activity;
    }

}
