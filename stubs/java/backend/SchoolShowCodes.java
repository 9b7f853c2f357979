// Part of the backend stand-in (see BackendServer): the calls of the SchoolShow part of the app
// (class show posts with praises and comments, and the class album).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

class SchoolShowCodes {
    static final int SHOW_PAGE_SIZE = 5;
    static final int ALBUM_PAGE_SIZE = 8;
    static final int MAX_CONTENT = 500;

    static void register(BackendServer server) {
        server.code("A1024", SchoolShowCodes::showList);
        server.code("A1025", SchoolShowCodes::release);
        server.code("A1026", SchoolShowCodes::deleteShow);
        server.code("A1027", SchoolShowCodes::praise);
        server.code("A1028", SchoolShowCodes::comment);
        server.code("A1029", SchoolShowCodes::deleteComment);
        server.code("A1036", SchoolShowCodes::album);
        server.code("A1037", SchoolShowCodes::addPhotos);
        server.code("A1038", SchoolShowCodes::deletePhotos);
        // The show screens and the class filter (A1018, answered by SchoolInfoCodes) call these
        // without a code in the URL: told apart by their body's keys, they are answered as the
        // code their header's tranId names (praise and delete both send only recentMsgId).
        BackendServer.Code byTranId = call -> {
            JsonElement tran = call.header.get("tranId");
            if (tran == null || !tran.getAsString().matches("[A-Z][0-9]{4}")) {
                throw new BackendServer.Refusal(404, "unknown operation");
            }
            JsonObject request = new JsonObject();
            request.add("header", call.header);
            request.add("body", call.body);
            JsonObject answer = server.answer("/" + tran.getAsString(), request.toString());
            JsonObject head = answer.getAsJsonObject("header");
            if (head.get("code").getAsInt() != 200) {
                throw new BackendServer.Refusal(head.get("code").getAsInt(), head.get("desc").getAsString());
            }
            return answer.get("body");
        };
        server.shape(keys("type", "userId", "page"), byTranId);
        server.shape(keys("recentMsgId"), byTranId);
        server.shape(keys("recentMsgId", "replyUserId", "content"), byTranId);
        server.shape(keys("recentReplyId"), byTranId);
        server.shape(keys("organizationId", "type"), byTranId);
    }

    private static Set<String> keys(String... keys) {
        return new HashSet<>(Arrays.asList(keys));
    }

    // ---- posts ----

    /** A1024: a page of posts. S: the user's school; C: authors sharing a class with the user; P: one user's. */
    static JsonElement showList(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String type = call.str("type");
        int page = pageOf(call);
        if (!"S".equals(type) && !"C".equals(type) && !"P".equals(type)) {
            throw new BackendServer.Refusal(400, "unknown show type " + type);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("schoolshow_posts")) {
            JsonObject post = e.getAsJsonObject();
            if (!post.get("organizationId").getAsString().equals(user.get("organizationId").getAsString())) {
                continue;
            }
            String author = post.get("userId").getAsString();
            if ("S".equals(type)
                    || ("C".equals(type) && sharesClass(user, call.data.find("users", "userId", author)))
                    || ("P".equals(type) && author.equals(call.str("userId")))) {
                rows.add(post);
            }
        }
        rows.sort((a, b) -> b.get("lastUpdatedTime").getAsString().compareTo(a.get("lastUpdatedTime").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * SHOW_PAGE_SIZE; i < rows.size() && i < page * SHOW_PAGE_SIZE; i++) {
            list.add(showOut(call.data, rows.get(i)));
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    /** A1025: a new post of the user's, text and/or comma-joined picture URLs. */
    static JsonElement release(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String content = call.str("content").trim();
        String pictures = call.str("pictures");
        if (content.isEmpty() && pictures.isEmpty()) {
            throw new BackendServer.Refusal(400, "内容不能为空");
        }
        if (content.length() > MAX_CONTENT) {
            throw new BackendServer.Refusal(400, "内容不能超过500个字");
        }
        JsonObject post = new JsonObject();
        post.addProperty("recentMsgId", "m" + newId());
        post.addProperty("organizationId", user.get("organizationId").getAsString());
        post.addProperty("userId", user.get("userId").getAsString());
        post.addProperty("lastUpdatedTime", now());
        post.addProperty("content", content);
        post.addProperty("pictures", pictures);
        post.add("praise", new JsonArray());
        post.add("reply", new JsonArray());
        call.data.table("schoolshow_posts").add(post);
        JsonObject body = new JsonObject();
        body.addProperty("recentMsgId", post.get("recentMsgId").getAsString());
        return body;
    }

    /** A1026: deletes a post; only its author or a user of authority 4 and up may. */
    static JsonElement deleteShow(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject post = post(call);
        if (!isMine(user, post) && authority(user) < 4) {
            throw new BackendServer.Refusal(403, "只能删除自己的动态");
        }
        call.data.table("schoolshow_posts").remove(post);
        return new JsonObject();
    }

    /** A1027: praises a post, or takes the user's praise back when it is there. */
    static JsonElement praise(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject post = post(call);
        JsonArray praise = post.getAsJsonArray("praise");
        String userId = user.get("userId").getAsString();
        for (JsonElement e : praise) {
            if (e.getAsString().equals(userId)) {
                praise.remove(e);
                JsonObject body = new JsonObject();
                body.addProperty("praised", false);
                return body;
            }
        }
        JsonArray newer = new JsonArray();
        newer.add(userId);
        newer.addAll(praise);
        post.add("praise", newer);
        JsonObject body = new JsonObject();
        body.addProperty("praised", true);
        return body;
    }

    /** A1028: a comment on a post, or (replyUserId given) a reply to that user. */
    static JsonElement comment(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject post = post(call);
        String content = call.str("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Refusal(400, "评论内容不能为空");
        }
        if (content.length() > MAX_CONTENT) {
            throw new BackendServer.Refusal(400, "内容不能超过500个字");
        }
        String replyUserId = call.str("replyUserId");
        if (!replyUserId.isEmpty() && call.data.find("users", "userId", replyUserId) == null) {
            throw new BackendServer.Refusal(404, "没有这个用户");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("recentReplyId", "r" + newId());
        reply.addProperty("userId", user.get("userId").getAsString());
        reply.addProperty("replyUserId", replyUserId);
        reply.addProperty("content", content);
        reply.addProperty("lastUpdatedTime", now());
        post.getAsJsonArray("reply").add(reply);
        JsonObject body = new JsonObject();
        body.addProperty("recentReplyId", reply.get("recentReplyId").getAsString());
        return body;
    }

    /** A1029: removes a comment; only its author or a user of authority 4 and up may. */
    static JsonElement deleteComment(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String replyId = call.str("recentReplyId");
        for (JsonElement e : call.data.table("schoolshow_posts")) {
            JsonArray replies = e.getAsJsonObject().getAsJsonArray("reply");
            for (JsonElement r : replies) {
                if (r.getAsJsonObject().get("recentReplyId").getAsString().equals(replyId)) {
                    if (!isMine(user, r.getAsJsonObject()) && authority(user) < 4) {
                        throw new BackendServer.Refusal(403, "只能删除自己的评论");
                    }
                    replies.remove(r);
                    return new JsonObject();
                }
            }
        }
        throw new BackendServer.Refusal(404, "评论不存在");
    }

    private static JsonObject post(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject post = call.data.find("schoolshow_posts", "recentMsgId", call.str("recentMsgId"));
        if (post == null) {
            throw new BackendServer.Refusal(404, "动态不存在");
        }
        return post;
    }

    /** A post as the app reads it: authors' names and portraits, praises as users. */
    private static JsonObject showOut(Data data, JsonObject post) {
        JsonObject out = post.deepCopy();
        JsonObject author = data.find("users", "userId", post.get("userId").getAsString());
        out.addProperty("name", text(author, "name"));
        out.addProperty("portraitUrl", text(author, "portraitUrl"));
        JsonArray praise = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("praise")) {
            JsonObject p = new JsonObject();
            p.addProperty("userId", e.getAsString());
            p.addProperty("name", text(data.find("users", "userId", e.getAsString()), "name"));
            praise.add(p);
        }
        out.add("praise", praise);
        JsonArray replies = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("reply")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            JsonObject writer = data.find("users", "userId", r.get("userId").getAsString());
            r.addProperty("name", text(writer, "name"));
            r.addProperty("portraitUrl", text(writer, "portraitUrl"));
            String to = r.get("replyUserId").getAsString();
            r.addProperty("replyUserName", to.isEmpty() ? "" : text(data.find("users", "userId", to), "name"));
            replies.add(r);
        }
        out.add("reply", replies);
        return out;
    }

    // ---- class album ----

    /** A1036: a page of one class's photos, or ("" as the class) of all classes of the user's school. */
    static JsonElement album(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String classId = call.str("organizationId");
        int page = pageOf(call);
        JsonArray table = call.data.table("schoolshow_photos");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject photo = table.get(i).getAsJsonObject();
            if (classId.isEmpty() ? photo.get("schoolId").getAsString().equals(user.get("organizationId").getAsString())
                    : photo.get("organizationId").getAsString().equals(classId)) {
                rows.add(photo);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * ALBUM_PAGE_SIZE; i < rows.size() && i < page * ALBUM_PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    /** A1037: adds uploaded photos to a class of the user's (any class for authority 4 and up). */
    static JsonElement addPhotos(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String classId = call.str("organizationId");
        if (classId.isEmpty()) {
            throw new BackendServer.Refusal(400, "请选择班级");
        }
        if (authority(user) < 4 && classOf(user, classId) == null) {
            throw new BackendServer.Refusal(403, "不能向这个班级添加照片");
        }
        JsonArray photos = call.body.has("photos") ? call.body.getAsJsonArray("photos") : new JsonArray();
        if (photos.size() == 0) {
            throw new BackendServer.Refusal(400, "请选择照片");
        }
        JsonArray added = new JsonArray();
        for (JsonElement e : photos) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photosId", "ph" + newId());
            photo.addProperty("photoUrl", e.getAsJsonObject().get("photoUrl").getAsString());
            photo.addProperty("userId", user.get("userId").getAsString());
            photo.addProperty("organizationId", classId);
            photo.addProperty("schoolId", user.get("organizationId").getAsString());
            call.data.table("schoolshow_photos").add(photo);
            added.add(photo);
        }
        JsonObject body = new JsonObject();
        body.add("list", added);
        return body;
    }

    /** A1038: deletes photos by id ("photoUrl" carries the id); a class's managers and authority 4 and up may. */
    static JsonElement deletePhotos(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonArray photos = call.body.has("photos") ? call.body.getAsJsonArray("photos") : new JsonArray();
        if (photos.size() == 0) {
            throw new BackendServer.Refusal(400, "请选择你要删除的照片");
        }
        List<JsonObject> doomed = new ArrayList<>();
        for (JsonElement e : photos) {
            String id = e.getAsJsonObject().get("photoUrl").getAsString();
            JsonObject photo = call.data.find("schoolshow_photos", "photosId", id);
            if (photo == null) {
                throw new BackendServer.Refusal(404, "照片不存在");
            }
            JsonObject clazz = classOf(user, photo.get("organizationId").getAsString());
            if (authority(user) < 4 && (clazz == null || authority(clazz) < 2)) {
                throw new BackendServer.Refusal(403, "没有删除照片的权限");
            }
            doomed.add(photo);
        }
        for (JsonObject photo : doomed) {
            call.data.table("schoolshow_photos").remove(photo);
        }
        return new JsonObject();
    }

    // ---- helpers ----

    private static int pageOf(BackendServer.Call call) throws BackendServer.Refusal {
        int page = call.body.has("page") ? call.body.get("page").getAsInt() : 1;
        if (page < 1) {
            throw new BackendServer.Refusal(400, "bad page " + page);
        }
        return page;
    }

    private static boolean sharesClass(JsonObject user, JsonObject other) {
        if (other == null || !other.has("classes")) {
            return false;
        }
        for (JsonElement c : other.getAsJsonArray("classes")) {
            if (classOf(user, c.getAsJsonObject().get("classId").getAsString()) != null) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject classOf(JsonObject user, String classId) {
        if (user.has("classes")) {
            for (JsonElement c : user.getAsJsonArray("classes")) {
                if (c.getAsJsonObject().get("classId").getAsString().equals(classId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int authority(JsonObject o) {
        return o.has("authorityType") ? o.get("authorityType").getAsInt() : 0;
    }

    private static boolean isMine(JsonObject user, JsonObject row) {
        return row.get("userId").getAsString().equals(user.get("userId").getAsString());
    }

    private static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}
