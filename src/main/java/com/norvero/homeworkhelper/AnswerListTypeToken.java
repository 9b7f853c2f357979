/*
 * Subclassing TypeToken keeps the List<Answer> type argument at runtime, so Gson can read a JSON
 * array into Answer objects.
 */
package com.norvero.homeworkhelper;

import com.google.gson.reflect.TypeToken;
import com.norvero.homeworkhelper.entity.Answer;

import java.util.List;

class AnswerListTypeToken extends TypeToken<List<Answer>> {

    final ProblemDetailActivity activity;

    AnswerListTypeToken(ProblemDetailActivity activity) {
        this.activity = activity;
    }
}
