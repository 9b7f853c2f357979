/*
 * Captures the generic type List<GroupMember> so Gson can deserialize the member array into typed
 * GroupMember objects.
 */
package com.norvero.schoollink;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoollink.entity.GroupMember;

import java.util.List;

class GroupMemberListType extends TypeToken<List<GroupMember>> {
    final GroupMemberLoadCallback loadCallback;
    GroupMemberListType(GroupMemberLoadCallback loadCallback){
        this.loadCallback = loadCallback;
    }
}
