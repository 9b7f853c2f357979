// Part of the backend stand-in (see BackendServer): the calls of the Core part of the app
// (sign-in, account, settings, the home and discovery lists, beans).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

class CoreCodes {
    /** Rows per page of the paged lists (menus, school news, education news, recommendations). */
    static final int PAGE_SIZE = 5;
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        server.code("A1001", CoreCodes::login);
        server.code("A0001", CoreCodes::sendCode);
        server.code("A0002", CoreCodes::passwordBack);
        server.code("A0004", CoreCodes::passwordReset);
        server.code("A0005", CoreCodes::feedback);
        server.code("A0009", CoreCodes::pushToken);
        server.code("A0010", CoreCodes::phoneBinding);
        server.code("A0011", CoreCodes::alterInfo);
        server.code("A1023", CoreCodes::newsLists);
        server.code("A1045", call -> {
            call.user();
            return list(call.data.table("core_recharges"));
        });
        server.code("A1046", CoreCodes::bannersOrOrder);
        server.code("A1049", CoreCodes::courseInfo);
        server.code("A1051", call -> {
            call.user();
            return page(call, call.data.table("core_edu"), null);
        });
        // The version check names no code in its URL: {"" (the app), "localVersion"}.
        server.shape(new HashSet<>(Arrays.asList("", "localVersion")), call -> {
            JsonArray versions = call.data.table("core_versions");
            return versions.size() == 0 ? new JsonObject() : versions.get(versions.size() - 1).deepCopy();
        });
    }

    static JsonObject list(JsonArray rows) {
        JsonObject body = new JsonObject();
        body.add("list", rows.deepCopy());
        return body;
    }

    /** One page (body "page", from 1) of the rows of the user's school, optionally of one type. */
    static JsonObject page(BackendServer.Call call, JsonArray table, String type) throws BackendServer.Refusal {
        String org = str(call.user(), "organizationId");
        int page = call.body.has("page") ? call.body.get("page").getAsInt() : 1;
        JsonArray matching = new JsonArray();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (org.equals(str(row, "organizationId")) && (type == null || type.equals(str(row, "type")))) {
                matching.add(row);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            out.add(matching.get(i).deepCopy());
        }
        return list(out);
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A1001: signs in by account (user code, user id or bound phone) and password hash; issues the IM token. */
    static JsonElement login(BackendServer.Call call) throws BackendServer.Refusal {
        String account = call.str("userCode");
        if (account.isEmpty() || call.str("password").isEmpty()) {
            throw new BackendServer.Refusal(400, "请输入账号和密码");
        }
        JsonObject user = null;
        for (String field : new String[]{"userCode", "userId", "phoneId"}) {
            if (user == null) {
                user = call.data.find("users", field, account);
            }
        }
        if (user == null || !call.str("password").equals(str(user, "passwordHash"))) {
            throw new BackendServer.Refusal(401, "账号或密码错误");
        }
        // The IM token the signed-in app connects with (the IM stand-in reads its user before '@').
        if (str(user, "rongAccessToken").isEmpty()) {
            user.addProperty("rongAccessToken", str(user, "userId") + "@rong-stand-in");
        }
        return CommonCodes.publicUser(user);
    }

    /** A0001: sends an SMS code to the phone: type 1 (recovery, unbinding) needs a user with it. */
    static JsonElement sendCode(BackendServer.Call call) throws BackendServer.Refusal {
        String phone = call.str("phoneId");
        if (!phone.matches("1[0-9]{10}")) {
            throw new BackendServer.Refusal(400, "手机号格式不正确");
        }
        if ("1".equals(call.str("type")) && call.data.find("users", "phoneId", phone) == null) {
            throw new BackendServer.Refusal(404, "该手机号未绑定账号");
        }
        JsonArray codes = call.data.table("core_sms_codes");
        JsonObject old = call.data.find("core_sms_codes", "phoneId", phone);
        if (old != null) {
            codes.remove(old);
        }
        JsonObject row = new JsonObject();
        row.addProperty("phoneId", phone);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        codes.add(row);
        return new JsonObject();
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    static void useCode(BackendServer.Call call, String phone, String code) throws BackendServer.Refusal {
        JsonObject row = call.data.find("core_sms_codes", "phoneId", phone);
        if (row == null || !str(row, "code").equals(code)) {
            throw new BackendServer.Refusal(400, "验证码错误");
        }
        call.data.table("core_sms_codes").remove(row);
    }

    /** A0002: a forgotten password: the phone's code, then the new password hash. */
    static JsonElement passwordBack(BackendServer.Call call) throws BackendServer.Refusal {
        String phone = call.str("phoneId");
        JsonObject user = call.data.find("users", "phoneId", phone);
        if (user == null) {
            throw new BackendServer.Refusal(404, "该手机号未绑定账号");
        }
        useCode(call, phone, call.str("verCode"));
        user.addProperty("passwordHash", call.str("password"));
        return new JsonObject();
    }

    /**
     * A0004: changes the password: the old hash must match; a first login (modifyPasswd "0") sends
     * the new password and its repeat instead, which must agree.
     */
    static JsonElement passwordReset(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String password = call.str("password");
        String newPassword = call.str("newPassword");
        if (newPassword.isEmpty()) {
            throw new BackendServer.Refusal(400, "请输入新密码");
        }
        if ("0".equals(str(user, "modifyPasswd"))) {
            if (!password.equals(newPassword)) {
                throw new BackendServer.Refusal(400, "两次输入的密码不一致");
            }
        } else if (!password.equals(str(user, "passwordHash"))) {
            throw new BackendServer.Refusal(400, "原密码错误");
        }
        user.addProperty("passwordHash", newPassword);
        user.addProperty("modifyPasswd", "1");
        return new JsonObject();
    }

    /** A0005: stores the user's feedback. */
    static JsonElement feedback(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        if (call.str("content").trim().isEmpty()) {
            throw new BackendServer.Refusal(400, "反馈内容为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("content", call.str("content"));
        row.addProperty("sysCode", call.str("sysCode"));
        call.data.table("core_feedback").add(row);
        throw new Answered("感谢您的反馈");
    }

    /** A0009: binds ("B") or unbinds ("U") the device's push token to the user. */
    static JsonElement pushToken(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        if ("B".equals(call.str("type"))) {
            user.addProperty("pushToken", call.str("deviceToken"));
        } else if ("U".equals(call.str("type"))) {
            user.remove("pushToken");
        } else {
            throw new BackendServer.Refusal(400, "type must be B or U");
        }
        return new JsonObject();
    }

    /** A0010: binds ("B") a phone to the user, or unbinds ("U") the bound one, with its SMS code. */
    static JsonElement phoneBinding(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String phone = call.str("phoneId");
        if ("B".equals(call.str("type"))) {
            JsonObject other = call.data.find("users", "phoneId", phone);
            if (other != null && other != user) {
                throw new BackendServer.Refusal(409, "该手机号已被其他账号绑定");
            }
            useCode(call, phone, call.str("verCode"));
            user.addProperty("phoneId", phone);
            throw new Answered("绑定成功");
        } else if ("U".equals(call.str("type"))) {
            if (!phone.equals(str(user, "phoneId"))) {
                throw new BackendServer.Refusal(400, "该手机号不是您绑定的手机号");
            }
            useCode(call, phone, call.str("verCode"));
            user.remove("phoneId");
            throw new Answered("解绑成功");
        }
        throw new BackendServer.Refusal(400, "type must be B or U");
    }

    /** A0011: changes one field of the user's profile (nickname, portrait, no-disturb). */
    static JsonElement alterInfo(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        if (call.body.size() != 1) {
            throw new BackendServer.Refusal(400, "one field at a time");
        }
        String key = call.body.keySet().iterator().next();
        String value = call.str(key);
        if (key.equals("nickName")) {
            if (value.trim().isEmpty() || value.length() > 20) {
                throw new BackendServer.Refusal(400, "昵称长度应为1到20个字");
            }
        } else if (key.equals("disturbSetting")) {
            if (!value.equals("Y") && !value.equals("N")) {
                throw new BackendServer.Refusal(400, "disturbSetting must be Y or N");
            }
        } else if (!key.equals("portraitUrl")) {
            throw new BackendServer.Refusal(400, "field " + key + " cannot be changed");
        }
        user.addProperty(key, value);
        return new JsonObject();
    }

    /** A1023: {page, type}: menus (type "2") or school news (type "1"); {page}: recommendations. */
    static JsonElement newsLists(BackendServer.Call call) throws BackendServer.Refusal {
        if (!call.body.has("type")) {
            return page(call, call.data.table("core_recommends"), null);
        }
        return page(call, call.data.table("core_news"), call.str("type"));
    }

    /** A1046: with a dousbuyId, makes an unpaid bean order and its Alipay parameters; else the home banners. */
    static JsonElement bannersOrOrder(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        if (!call.body.has("dousbuyId")) {
            return list(call.data.table("core_banners"));
        }
        JsonObject option = call.data.find("core_recharges", "dousbuyId", call.str("dousbuyId"));
        if (option == null) {
            throw new BackendServer.Refusal(404, "充值选项不存在");
        }
        JsonArray orders = call.data.table("core_orders");
        JsonObject order = new JsonObject();
        String orderId = "D" + (1000 + orders.size() + 1);
        order.addProperty("orderId", orderId);
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("dousbuyId", str(option, "dousbuyId"));
        order.addProperty("money", option.get("money").getAsDouble());
        order.addProperty("dous", option.get("dous").getAsInt());
        order.addProperty("status", "unpaid");
        orders.add(order);
        JsonObject body = new JsonObject();
        body.addProperty("aliPayParams", "out_trade_no=\"" + orderId + "\"&subject=\"" + str(option, "dous")
                + "\"&total_fee=\"" + str(option, "money") + "\"");
        return body;
    }

    /** A1049: the course of a teacher course id (a pushed homework opens it). */
    static JsonElement courseInfo(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        JsonObject course = call.data.find("si_courses", "teacherCourseId", call.str("teacherCourseId"));
        if (course == null) {
            throw new BackendServer.Refusal(404, "课程不存在");
        }
        return course.deepCopy();
    }

    /** A success whose header desc the app shows. */
    static class Answered extends BackendServer.Refusal {
        Answered(String desc) {
            super(200, desc);
        }
    }
}
