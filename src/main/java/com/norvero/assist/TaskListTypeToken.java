/*
 * Gson type token for List<STask>, which keeps the element type at runtime and holds a
 * TaskListActivity reference.
 */
package com.norvero.assist;

import com.google.gson.reflect.TypeToken;
import com.norvero.assist.entity.STask;

import java.util.List;

class TaskListTypeToken extends TypeToken<List<STask>> {
    final TaskListActivity activity;

    TaskListTypeToken(TaskListActivity activity) {
        this.activity = activity;
    }
}
