/*
 * A Gson TypeToken subclass that captures List<Show> as a generic type, so JSON can be read into a
 * list of Show.
 */
package com.norvero.schoolshow;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolshow.entity.Show;

import java.util.List;

class ShowListTypeToken extends TypeToken<List<Show>> {

    final PersonalShowListActivity activity;

    ShowListTypeToken(PersonalShowListActivity activity) {
        this.activity = activity;
    }

}
