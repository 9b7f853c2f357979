/*
 * Subclassing TypeToken with List<Problem> keeps the full generic type at runtime, so Gson can
 * deserialize a JSON array into a typed Problem list.
 */
package com.norvero.homeworkhelper.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.homeworkhelper.entity.Problem;

import java.util.List;

class MyQuestionListTypeToken extends TypeToken<List<Problem>> {

    final MyQuestionListFragment fragment;

    MyQuestionListTypeToken(MyQuestionListFragment fragment) {
        this.fragment = fragment;
    }
}
