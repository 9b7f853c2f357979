/*
 * Gson type token that keeps the generic type List<XGroup> at runtime, so GroupSyncCallback can
 * deserialize the group array despite erasure.
 */
package com.norvero.schoollink.data;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoollink.entity.XGroup;

import java.util.List;

class GroupListType extends TypeToken<List<XGroup>> {

}
