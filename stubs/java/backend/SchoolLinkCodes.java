// Part of the backend stand-in (see BackendServer): the calls of the SchoolLink part of the app.
// Tables: link_groups (organizationId, orgName, orgType, serviceRange, portraitUri) and
// link_group_members (organizationId, userId, authorityType, post), members being rows of users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

class SchoolLinkCodes {
    /** Members a page of A1017 holds. */
    static final int MEMBER_PAGE_SIZE = 10;

    static void register(BackendServer server) {
        server.code("A1039", SchoolLinkCodes::groups);
        server.code("A1017", SchoolLinkCodes::members);
        server.code("A1002", SchoolLinkCodes::user);
        // ImInfoStore's calls name no code in their URL and both send just {"userId"}: the
        // header's tranId (A1039 or A1002) tells them apart.
        server.shape(Collections.singleton("userId"), call -> {
            JsonElement tranId = call.header.get("tranId");
            String code = tranId == null || tranId.isJsonNull() ? "" : tranId.getAsString();
            if (code.equals("A1039")) {
                return groups(call);
            } else if (code.equals("A1002")) {
                return user(call);
            }
            throw new BackendServer.Refusal(404, "unknown operation " + code);
        });
    }

    /** A1039: the groups the user belongs to, narrowed by the filters the body gives. */
    static JsonElement groups(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        String userId = call.str("userId");
        if (userId.isEmpty()) {
            throw new BackendServer.Refusal(400, "缺少用户编号");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : call.data.table("link_group_members")) {
            JsonObject member = e.getAsJsonObject();
            if (!member.get("userId").getAsString().equals(userId)) {
                continue;
            }
            JsonObject group = call.data.find("link_groups", "organizationId", member.get("organizationId").getAsString());
            int authority = member.get("authorityType").getAsInt();
            if (group == null
                    || call.body.has("orgType") && !call.str("orgType").equals(group.get("orgType").getAsString())
                    || call.body.has("serviceRange") && !call.str("serviceRange").equals(group.get("serviceRange").getAsString())
                    || call.body.has("maxAuthorityType") && authority > call.body.get("maxAuthorityType").getAsInt()
                    || call.body.has("minAuthorityType") && authority < call.body.get("minAuthorityType").getAsInt()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("organizationId", group.get("organizationId"));
            row.add("orgName", group.get("orgName"));
            row.add("orgType", group.get("orgType"));
            row.add("portraitUri", group.get("portraitUri"));
            row.add("post", member.get("post"));
            row.addProperty("authorityType", authority);
            list.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    /** A1017: one page (1-based) of a group's members, with their names and portraits. */
    static JsonElement members(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        String organizationId = call.str("organizationId");
        if (organizationId.isEmpty()) {
            throw new BackendServer.Refusal(400, "缺少圈组编号");
        }
        if (call.data.find("link_groups", "organizationId", organizationId) == null) {
            throw new BackendServer.Refusal(404, "圈组不存在");
        }
        int page = call.body.has("page") ? call.body.get("page").getAsInt() : 1;
        if (page < 1) {
            throw new BackendServer.Refusal(400, "页码有误");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : call.data.table("link_group_members")) {
            JsonObject member = e.getAsJsonObject();
            if (!member.get("organizationId").getAsString().equals(organizationId)) {
                continue;
            }
            JsonObject user = call.data.find("users", "userId", member.get("userId").getAsString());
            if (user == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.add("name", user.get("name"));
            row.add("portraitUrl", user.get("portraitUrl"));
            row.add("post", member.get("post"));
            row.add("authorityType", member.get("authorityType"));
            all.add(row);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * MEMBER_PAGE_SIZE; i < all.size() && i < page * MEMBER_PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.addProperty("total", all.size());
        return body;
    }

    /** A1002: a user's record (their card), without the password hash. */
    static JsonElement user(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = call.str("userId");
        if (userId.isEmpty()) {
            throw new BackendServer.Refusal(400, "缺少用户编号");
        }
        JsonObject user = call.data.find("users", "userId", userId);
        if (user == null) {
            throw new BackendServer.Refusal(404, "用户不存在");
        }
        return CommonCodes.publicUser(user);
    }
}
