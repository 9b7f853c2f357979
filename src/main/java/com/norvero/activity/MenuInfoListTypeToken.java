/*
 * Gson type token for List<MenuInfo>, so a JSON array can be deserialized into a typed menu list
 * despite generic erasure.
 */
package com.norvero.activity;

import com.google.gson.reflect.TypeToken;
import com.norvero.entity.MenuInfo;

import java.util.List;

class MenuInfoListTypeToken extends TypeToken<List<MenuInfo>> {

    private final MenuListActivity activity;

    MenuInfoListTypeToken(MenuListActivity activity) {
        this.activity = activity;
    }

}
