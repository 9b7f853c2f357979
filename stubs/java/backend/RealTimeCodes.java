// Part of the backend stand-in (see BackendServer): the calls of the RealTime part of the app.
// Tables: realtime_devices (a user's camera devices, by serial), realtime_cameras (the cameras,
// each with its record id "deviceinfoId"), realtime_comments, realtime_likes,
// realtime_favorites, realtime_tokens. The live home's banner ad is A3001 (the mall's banners).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class RealTimeCodes {
    static final int PAGE_SIZE = 5;

    static void register(BackendServer server) {
        server.code("A7001", RealTimeCodes::accessToken);
        server.code("A7002", RealTimeCodes::favorites);
        server.code("A7003", RealTimeCodes::devices);
        server.code("A7004", RealTimeCodes::cameras);
        server.code("A7005", RealTimeCodes::cameraDetail);
        server.code("A7006", RealTimeCodes::comments);
        server.code("A7007", RealTimeCodes::addComment);
        server.code("A7008", RealTimeCodes::deleteComment);
        server.code("A7009", RealTimeCodes::favorite);
        server.code("A7011", RealTimeCodes::like);
        server.code("A7013", RealTimeCodes::addDevice);
        server.code("A7014", RealTimeCodes::deleteDevice);
        server.code("A7015", RealTimeCodes::updateCamera);
        server.code("A7016", RealTimeCodes::camerasOfDevice);
        server.code("A7017", RealTimeCodes::updateDevice);
    }

    /** A7001: a new access token for the camera cloud, kept for the user. */
    static JsonElement accessToken(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String token = "at." + UUID.randomUUID().toString().replace("-", "");
        JsonArray tokens = call.data.table("realtime_tokens");
        removeWhere(tokens, "userId", str(user, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("accessToken", token);
        row.addProperty("expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        tokens.add(row);
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", token);
        return body;
    }

    /** A7004: the cameras of a live type the user may watch, a page at a time. */
    static JsonElement cameras(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String type = call.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("realtime_cameras")) {
            JsonObject camera = e.getAsJsonObject();
            if (type.equals(str(camera, "deviceType")) && visible(camera, user, call.str("schoolCode"))) {
                rows.add(camera);
            }
        }
        return list(call, user, page(rows, call));
    }

    /** A7005: one camera (by its record id), counted as viewed. */
    static JsonElement cameraDetail(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject camera = call.data.find("realtime_cameras", "deviceinfoId", call.str("deviceinfoId"));
        if (camera == null || !visible(camera, user, str(user, "organizationId"))) {
            throw new BackendServer.Refusal(404, "摄像头不存在");
        }
        camera.addProperty("viewedCount", camera.get("viewedCount").getAsInt() + 1);
        return view(call, user, camera);
    }

    /** A7006: the comments on a camera, newest first, a page at a time. */
    static JsonElement comments(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        String cameraId = call.str("cameraId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("realtime_comments")) {
            if (cameraId.equals(str(e.getAsJsonObject(), "cameraId"))) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(rows, call)) {
            out.add(row.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    /** A7007: a comment on a camera by the user; an empty one is refused. */
    static JsonElement addComment(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String content = call.str("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Refusal(400, "评论内容不能为空");
        }
        camera(call, call.str("cameraId"));
        JsonObject row = new JsonObject();
        row.addProperty("commentId", "cm" + UUID.randomUUID().toString().substring(0, 8));
        row.addProperty("cameraId", call.str("cameraId"));
        row.addProperty("parentCommentId", call.str("parentCommentId"));
        row.addProperty("parentUserId", call.str("parentUserId"));
        row.addProperty("content", content);
        row.addProperty("lastUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("nickName", str(user, "nickName"));
        row.addProperty("portraitUrl", str(user, "portraitUrl"));
        call.data.table("realtime_comments").add(row);
        JsonObject body = new JsonObject();
        body.addProperty("commentId", str(row, "commentId"));
        return body;
    }

    /** A7008: deletes one of the user's own comments. */
    static JsonElement deleteComment(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject comment = call.data.find("realtime_comments", "commentId", call.str("commentId"));
        if (comment == null) {
            throw new BackendServer.Refusal(404, "评论不存在");
        }
        if (!str(user, "userId").equals(str(comment, "userId"))) {
            throw new BackendServer.Refusal(403, "只能删除自己的评论");
        }
        call.data.table("realtime_comments").remove(comment);
        return new JsonObject();
    }

    /** A7009: type "A" adds the camera to the user's favourites, "D" takes it out. */
    static JsonElement favorite(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        toggle(call, user, "realtime_favorites");
        return new JsonObject();
    }

    /** A7011: type "A" likes the camera, "D" takes the like back; the camera's count follows. */
    static JsonElement like(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject camera = camera(call, call.str("cameraId"));
        boolean changed = toggle(call, user, "realtime_likes");
        if (changed) {
            int delta = "A".equals(call.str("type")) ? 1 : -1;
            camera.addProperty("likeCount", Math.max(0, camera.get("likeCount").getAsInt() + delta));
        }
        JsonObject body = new JsonObject();
        body.addProperty("likeCount", camera.get("likeCount").getAsInt());
        return body;
    }

    /** A7002: the user's favourite cameras, a page at a time. */
    static JsonElement favorites(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("realtime_favorites")) {
            JsonObject fav = e.getAsJsonObject();
            if (str(user, "userId").equals(str(fav, "userId"))) {
                JsonObject camera = call.data.find("realtime_cameras", "cameraId", str(fav, "cameraId"));
                if (camera != null) {
                    rows.add(camera);
                }
            }
        }
        return list(call, user, page(rows, call));
    }

    /** A7003: the user's devices with how many cameras each has, a page at a time. */
    static JsonElement devices(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("realtime_devices")) {
            if (str(user, "userId").equals(str(e.getAsJsonObject(), "userId"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject device : page(rows, call)) {
            JsonObject copy = device.deepCopy();
            copy.addProperty("cameraCount", String.valueOf(camerasOf(call, str(device, "deviceSerial")).size()));
            out.add(copy);
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    /** A7016: the cameras of one of the user's devices, a page at a time. */
    static JsonElement camerasOfDevice(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        ownDevice(call, user, call.str("deviceSerial"));
        return list(call, user, page(camerasOf(call, call.str("deviceSerial")), call));
    }

    /** A7013: adds a device (serial and name needed, a serial only once) with its first camera. */
    static JsonElement addDevice(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String serial = call.str("deviceSerial").trim();
        String name = call.str("deviceName").trim();
        if (serial.isEmpty() || name.isEmpty()) {
            throw new BackendServer.Refusal(400, "设备序列号和名称不能为空");
        }
        if (call.data.find("realtime_devices", "deviceSerial", serial) != null) {
            throw new BackendServer.Refusal(409, "设备已被添加");
        }
        String id = UUID.randomUUID().toString().substring(0, 8);
        JsonObject device = new JsonObject();
        device.addProperty("deviceinfoId", "di" + id);
        device.addProperty("deviceId", serial);
        device.addProperty("deviceSerial", serial);
        device.addProperty("deviceName", name);
        device.addProperty("address", call.str("address"));
        device.addProperty("userId", str(user, "userId"));
        device.addProperty("introduction", call.str("introduction"));
        device.addProperty("deviceType", call.str("deviceType"));
        device.addProperty("authority", call.str("authority"));
        device.addProperty("schoolCode", call.str("schoolCode"));
        call.data.table("realtime_devices").add(device);
        JsonObject camera = device.deepCopy();
        camera.remove("schoolCode");
        camera.addProperty("deviceinfoId", "ci" + id);
        camera.addProperty("cameraId", "cam" + id);
        camera.addProperty("cameraNo", "1");
        camera.addProperty("cameraName", name);
        camera.addProperty("schoolCode", call.str("schoolCode"));
        camera.addProperty("picUrl", "");
        camera.addProperty("playUrl", "");
        camera.addProperty("likeCount", 0);
        camera.addProperty("viewedCount", 0);
        camera.addProperty("status", 1);
        call.data.table("realtime_cameras").add(camera);
        JsonObject body = new JsonObject();
        body.addProperty("deviceinfoId", str(camera, "deviceinfoId"));
        return body;
    }

    /** A7017: renames one of the user's devices. */
    static JsonElement updateDevice(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String name = call.str("deviceName").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refusal(400, "设备名称不能为空");
        }
        JsonObject device = ownDevice(call, user, call.str("deviceSerial"));
        device.addProperty("deviceName", name);
        for (JsonObject camera : camerasOf(call, call.str("deviceSerial"))) {
            camera.addProperty("deviceName", name);
        }
        return new JsonObject();
    }

    /** A7015: changes one of the user's cameras: name, place, type, who may watch, introduction. */
    static JsonElement updateCamera(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject camera = call.data.find("realtime_cameras", "deviceinfoId", call.str("deviceinfoId"));
        if (camera == null || !str(user, "userId").equals(str(camera, "userId"))) {
            throw new BackendServer.Refusal(404, "摄像头不存在");
        }
        String name = call.str("cameraName").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refusal(400, "摄像头名称不能为空");
        }
        camera.addProperty("cameraName", name);
        camera.addProperty("address", call.str("address"));
        camera.addProperty("deviceType", call.str("deviceType"));
        camera.addProperty("authority", call.str("authority"));
        camera.addProperty("introduction", call.str("introduction"));
        return new JsonObject();
    }

    /**
     * A7014: "deviceSerial" names one of the user's devices, which goes with its cameras; the
     * favourites screen sends its cameras' record ids (comma separated) here, which leave the
     * user's favourites.
     */
    static JsonElement deleteDevice(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String userId = str(user, "userId");
        String value = call.str("deviceSerial");
        JsonObject device = call.data.find("realtime_devices", "deviceSerial", value);
        if (device != null) {
            if (!userId.equals(str(device, "userId"))) {
                throw new BackendServer.Refusal(403, "只能删除自己的设备");
            }
            for (JsonObject camera : camerasOf(call, value)) {
                call.data.table("realtime_cameras").remove(camera);
                removeWhere(call.data.table("realtime_favorites"), "cameraId", str(camera, "cameraId"));
                removeWhere(call.data.table("realtime_likes"), "cameraId", str(camera, "cameraId"));
                removeWhere(call.data.table("realtime_comments"), "cameraId", str(camera, "cameraId"));
            }
            call.data.table("realtime_devices").remove(device);
            return new JsonObject();
        }
        int removed = 0;
        for (String id : value.split(",")) {
            JsonObject camera = call.data.find("realtime_cameras", "deviceinfoId", id.trim());
            if (camera == null) {
                continue;
            }
            Iterator<JsonElement> it = call.data.table("realtime_favorites").iterator();
            while (it.hasNext()) {
                JsonObject fav = it.next().getAsJsonObject();
                if (userId.equals(str(fav, "userId")) && str(camera, "cameraId").equals(str(fav, "cameraId"))) {
                    it.remove();
                    removed++;
                }
            }
        }
        if (removed == 0) {
            throw new BackendServer.Refusal(404, "设备不存在");
        }
        return new JsonObject();
    }

    // ---- helpers

    /** Who may watch: type "O" cameras everyone; "S" the school's users by authority; "P" public or owner. */
    private static boolean visible(JsonObject camera, JsonObject user, String schoolCode) {
        String type = str(camera, "deviceType");
        String authority = str(camera, "authority");
        if (str(user, "userId").equals(str(camera, "userId")) || "O".equals(type)) {
            return true;
        }
        int level = user.has("authorityType") ? user.get("authorityType").getAsInt() : 0;
        if ("S".equals(type)) {
            if (!str(camera, "schoolCode").equals(schoolCode)) {
                return "1".equals(authority);
            }
            if ("32".equals(authority)) {
                return level >= 2;
            }
            if ("33".equals(authority)) {
                return level >= 3;
            }
            return true;
        }
        return "1".equals(authority);
    }

    private static JsonObject camera(BackendServer.Call call, String cameraId) throws BackendServer.Refusal {
        JsonObject camera = call.data.find("realtime_cameras", "cameraId", cameraId);
        if (camera == null) {
            throw new BackendServer.Refusal(404, "摄像头不存在");
        }
        return camera;
    }

    private static JsonObject ownDevice(BackendServer.Call call, JsonObject user, String serial) throws BackendServer.Refusal {
        JsonObject device = call.data.find("realtime_devices", "deviceSerial", serial);
        if (device == null || !str(user, "userId").equals(str(device, "userId"))) {
            throw new BackendServer.Refusal(404, "设备不存在");
        }
        return device;
    }

    private static List<JsonObject> camerasOf(BackendServer.Call call, String serial) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("realtime_cameras")) {
            if (serial.equals(str(e.getAsJsonObject(), "deviceSerial"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Adds ("A") or removes ("D") the user's row for the camera; tells whether anything changed. */
    private static boolean toggle(BackendServer.Call call, JsonObject user, String table) throws BackendServer.Refusal {
        String type = call.str("type");
        if (!"A".equals(type) && !"D".equals(type)) {
            throw new BackendServer.Refusal(400, "type must be A or D");
        }
        camera(call, call.str("cameraId"));
        JsonArray rows = call.data.table(table);
        JsonObject mine = mark(rows, str(user, "userId"), call.str("cameraId"));
        if ("A".equals(type) && mine == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", str(user, "userId"));
            row.addProperty("cameraId", call.str("cameraId"));
            rows.add(row);
            return true;
        }
        if ("D".equals(type) && mine != null) {
            rows.remove(mine);
            return true;
        }
        return false;
    }

    private static JsonObject mark(JsonArray rows, String userId, String cameraId) {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (userId.equals(str(row, "userId")) && cameraId.equals(str(row, "cameraId"))) {
                return row;
            }
        }
        return null;
    }

    /** A camera as the app reads it: with whether this user likes it and has it as a favourite. */
    private static JsonObject view(BackendServer.Call call, JsonObject user, JsonObject camera) {
        JsonObject copy = camera.deepCopy();
        String userId = str(user, "userId");
        copy.addProperty("isLike", mark(call.data.table("realtime_likes"), userId, str(camera, "cameraId")) != null ? "Y" : "N");
        copy.addProperty("isCollected", mark(call.data.table("realtime_favorites"), userId, str(camera, "cameraId")) != null ? "Y" : "N");
        return copy;
    }

    private static JsonObject list(BackendServer.Call call, JsonObject user, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(view(call, user, row));
        }
        JsonObject body = new JsonObject();
        body.add("list", out);
        return body;
    }

    private static List<JsonObject> page(List<JsonObject> rows, BackendServer.Call call) {
        int page = call.body.has("pageIndex") ? call.body.get("pageIndex").getAsInt() : 1;
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()));
    }

    private static void removeWhere(JsonArray rows, String field, String value) {
        Iterator<JsonElement> it = rows.iterator();
        while (it.hasNext()) {
            if (value.equals(str(it.next().getAsJsonObject(), field))) {
                it.remove();
            }
        }
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
