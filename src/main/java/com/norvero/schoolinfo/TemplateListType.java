/*
 * Gson type token for List<Template>, built in TemplateListRequestCallback.onSuccess to
 * deserialize each page's list array.
 */
package com.norvero.schoolinfo;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolinfo.entity.Template;

import java.util.List;

class TemplateListType extends TypeToken<List<Template>> {
    final TemplateListRequestCallback callback;

    TemplateListType(TemplateListRequestCallback callback) {
        super();
        this.callback = callback;
    }
}
