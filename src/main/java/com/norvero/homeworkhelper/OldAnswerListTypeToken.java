/*
 * Subclassing TypeToken keeps the List<Answer> type argument at runtime, so Gson can parse a JSON
 * array for ProblemDetailActivityOld.
 */
package com.norvero.homeworkhelper;

import com.google.gson.reflect.TypeToken;
import com.norvero.homeworkhelper.entity.Answer;

import java.util.List;

class OldAnswerListTypeToken extends TypeToken<List<Answer>> {

    final ProblemDetailActivityOld activity;

    OldAnswerListTypeToken(ProblemDetailActivityOld activity) {
        this.activity = activity;
    }
}
