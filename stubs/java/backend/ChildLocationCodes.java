// Part of the backend stand-in (see BackendServer): the calls of the ChildLocation part of the app.
// Tables: loc_terminals (the watches: their position, state and settings), loc_devices (a user's
// bound watches), loc_fences, loc_tracks (position history), loc_alarms, loc_commands (commands
// sent to a watch). A1030 and A1031 carry {"serviceName", "params"}: the service name picks the
// operation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ChildLocationCodes {
    interface Service {
        JsonElement handle(BackendServer.Call call, JsonObject params) throws BackendServer.Refusal;
    }

    /** The most alarms one page holds, whatever PageCount asks for. */
    static final int ALARM_PAGE_SIZE = 5;
    private static final Map<String, Service> COMMANDS = new HashMap<>();
    private static final Map<String, Service> QUERIES = new HashMap<>();

    static void register(BackendServer server) {
        COMMANDS.put("Login", ChildLocationCodes::terminalLogin);
        COMMANDS.put("SendDeviceCommand", ChildLocationCodes::sendCommand);
        COMMANDS.put("SendGeofenceNew", ChildLocationCodes::changeFence);
        COMMANDS.put("GetGPSWorkTime", (call, p) -> periods(terminal(call, p), "gpsPeriods"));
        COMMANDS.put("GpsWrokDaySet", (call, p) -> setPeriods(terminal(call, p), p, "gpsPeriods"));
        COMMANDS.put("GetClassTime", (call, p) -> periods(terminal(call, p), "classPeriods"));
        COMMANDS.put("ClassDaySet", ChildLocationCodes::setClassPeriods);
        COMMANDS.put("GetSOSNumber", (call, p) -> numbers(terminal(call, p), "sos", 3));
        COMMANDS.put("SOSNumberAdd", ChildLocationCodes::setSosNumbers);
        COMMANDS.put("GetFamilyNumber", (call, p) -> numbers(terminal(call, p), "family", 3));
        COMMANDS.put("FamilyNumberSet", (call, p) -> setNumbers(terminal(call, p), p, "family", "name", "number", 3));
        COMMANDS.put("GetWhiteName", (call, p) -> numbers(terminal(call, p), "whiteList", 15));
        COMMANDS.put("WhiteNameSet", (call, p) -> setNumbers(terminal(call, p), p, "whiteList", "Name", "Number", 15));
        COMMANDS.put("GetDevicesSetting", ChildLocationCodes::settings);
        QUERIES.put("GetTracking", ChildLocationCodes::tracking);
        QUERIES.put("SendGeofenceNew", ChildLocationCodes::fenceList);
        QUERIES.put("GetWarnList", ChildLocationCodes::alarmList);
        QUERIES.put("GetDevicesHistory", ChildLocationCodes::history);

        server.code("A1030", call -> service(call, COMMANDS));
        server.code("A1031", call -> service(call, QUERIES));
        server.code("A1032", ChildLocationCodes::bindDevice);
        server.code("A1033", ChildLocationCodes::deviceList);
        server.code("A1034", ChildLocationCodes::renameDevice);
        server.code("A1035", ChildLocationCodes::unbindDevice);
    }

    private static JsonElement service(BackendServer.Call call, Map<String, Service> services)
            throws BackendServer.Refusal {
        call.user();
        Service service = services.get(call.str("serviceName"));
        if (service == null) {
            throw new BackendServer.Refusal(404, "unknown service " + call.str("serviceName"));
        }
        JsonObject params = call.body.has("params") && call.body.get("params").isJsonObject()
                ? call.body.getAsJsonObject("params") : new JsonObject();
        return service.handle(call, params);
    }

    // ---- the user's devices (A1032..A1035) ----

    private static JsonElement deviceList(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        JsonArray list = new JsonArray();
        for (JsonElement e : call.data.table("loc_devices")) {
            JsonObject row = e.getAsJsonObject();
            if (userId.equals(str(row, "userId")) && call.str("deviceType").equals(str(row, "deviceType"))) {
                list.add(row.deepCopy());
            }
        }
        JsonObject body = new JsonObject();
        body.add("deviceList", list);
        return body;
    }

    private static JsonElement bindDevice(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        String deviceId = call.str("deviceId");
        JsonObject terminal = call.data.find("loc_terminals", "deviceId", deviceId);
        if (terminal == null || !str(terminal, "imei").equals(call.str("imei"))) {
            throw new BackendServer.Refusal(404, "设备不存在");
        }
        if (call.str("deviceName").trim().isEmpty()) {
            throw new BackendServer.Refusal(400, "设备名称不能为空");
        }
        for (JsonElement e : call.data.table("loc_devices")) {
            JsonObject row = e.getAsJsonObject();
            if (userId.equals(str(row, "userId")) && deviceId.equals(str(row, "deviceId"))) {
                throw new BackendServer.Refusal(409, "该设备已添加");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userDeviceId", nextId(call.data.table("loc_devices"), "userDeviceId", "UD"));
        row.addProperty("userId", userId);
        row.addProperty("deviceType", call.str("deviceType"));
        row.addProperty("deviceId", deviceId);
        row.addProperty("imei", call.str("imei"));
        row.addProperty("deviceName", call.str("deviceName").trim());
        call.data.table("loc_devices").add(row);
        JsonObject body = new JsonObject();
        body.addProperty("userDeviceId", str(row, "userDeviceId"));
        return body;
    }

    private static JsonElement renameDevice(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject row = ownBinding(call);
        String name = call.str("deviceName").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refusal(400, "设备名称不能为空");
        }
        row.addProperty("deviceName", name);
        return new JsonObject();
    }

    private static JsonElement unbindDevice(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject row = ownBinding(call);
        call.data.table("loc_devices").remove(row);
        return new JsonObject();
    }

    private static JsonObject ownBinding(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject row = call.data.find("loc_devices", "userDeviceId", call.str("userDeviceId"));
        if (row == null || !str(row, "userId").equals(str(call.user(), "userId"))) {
            throw new BackendServer.Refusal(404, "设备不存在");
        }
        return row;
    }

    // ---- commands (A1030) ----

    /** A watch signs in with its IMEI and password; the answer names its device id. */
    private static JsonElement terminalLogin(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = call.data.find("loc_terminals", "imei", str(p, "Name"));
        if (terminal == null) {
            throw new BackendServer.Refusal(404, "设备不存在");
        }
        if (!hash(str(p, "Pass")).equals(str(terminal, "passwordHash"))) {
            throw new BackendServer.Refusal(403, "设备密码错误");
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", str(terminal, "deviceId"));
        info.addProperty("imei", str(terminal, "imei"));
        JsonObject body = new JsonObject();
        body.add("deviceInfo", info);
        return body;
    }

    /** Type 1 locate within Param1 minutes, 3 alarm text, 9 ringtone, 17 ring mode. */
    private static JsonElement sendCommand(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = terminal(call, p);
        String type = str(p, "Type");
        String param1 = str(p, "Param1");
        if ("1".equals(type)) {
            int minutes = number(param1, 1, 30, "定位时长不正确");
            terminal.addProperty("locateMinutes", String.valueOf(minutes));
        } else if ("3".equals(type)) {
            if (param1.trim().isEmpty() || param1.length() > 60) {
                throw new BackendServer.Refusal(400, "报警信息不能为空且不超过60字");
            }
        } else if ("9".equals(type)) {
            terminal.addProperty("selectTinkle", String.valueOf(number(param1, 1, 10, "铃声不存在")));
        } else if ("17".equals(type)) {
            terminal.addProperty("tinkleSet", String.valueOf(number(param1, 0, 2, "情景模式不正确")));
        } else {
            throw new BackendServer.Refusal(400, "不支持的命令");
        }
        JsonObject command = new JsonObject();
        command.addProperty("deviceId", str(terminal, "deviceId"));
        command.addProperty("type", type);
        command.addProperty("param1", param1);
        command.addProperty("userId", str(call.user(), "userId"));
        command.addProperty("createDate", now());
        call.data.table("loc_commands").add(command);
        return new JsonObject();
    }

    private static JsonElement settings(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = terminal(call, p);
        JsonObject device = new JsonObject();
        device.addProperty("DeviceID", str(terminal, "deviceId"));
        device.addProperty("TinkleSet", str(terminal, "tinkleSet"));
        device.addProperty("SelectTinkle", str(terminal, "selectTinkle"));
        JsonArray devices = new JsonArray();
        devices.add(device);
        JsonObject body = new JsonObject();
        body.add("devices", devices);
        return body;
    }

    private static final String[] DAYS = {"WorkS", "SaturdayS", "SunDayS"};

    private static JsonElement periods(JsonObject terminal, String field) {
        JsonArray slots = terminal.has(field) ? terminal.getAsJsonArray(field) : new JsonArray();
        JsonObject body = new JsonObject();
        for (int i = 0; i < 24; i++) {
            String value = i < slots.size() ? slots.get(i).getAsString() : "";
            body.addProperty(DAYS[i / 8] + (i % 8 + 1), value);
        }
        return body;
    }

    /** Param1..Param24: each "" or "HH:mm-HH:mm" with the start not after the end. */
    private static JsonElement setPeriods(JsonObject terminal, JsonObject p, String field) throws BackendServer.Refusal {
        JsonArray slots = new JsonArray();
        for (int i = 1; i <= 24; i++) {
            String value = str(p, "Param" + i);
            if (!value.isEmpty()) {
                String[] parts = value.split("-");
                if (parts.length != 2 || !parts[0].matches("([01]\\d|2[0-3]):[0-5]\\d")
                        || !parts[1].matches("([01]\\d|2[0-3]):[0-5]\\d") || parts[0].compareTo(parts[1]) > 0) {
                    throw new BackendServer.Refusal(400, "时段格式不正确: " + value);
                }
            }
            slots.add(value);
        }
        terminal.add(field, slots);
        return new JsonObject();
    }

    private static JsonElement setClassPeriods(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = terminal(call, p);
        String status = str(p, "ClassStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new BackendServer.Refusal(400, "免打扰开关不正确");
        }
        setPeriods(terminal, p, "classPeriods");
        terminal.addProperty("classStatus", status);
        return new JsonObject();
    }

    /** The stored {name1.., number1..} of a list as the reply body. */
    private static JsonElement numbers(JsonObject terminal, String field, int count) {
        JsonObject stored = terminal.has(field) ? terminal.getAsJsonObject(field) : new JsonObject();
        JsonObject body = new JsonObject();
        for (int i = 1; i <= count; i++) {
            if (stored.has("name" + i)) {
                body.addProperty("name" + i, str(stored, "name" + i));
            }
            body.addProperty("number" + i, str(stored, "number" + i));
        }
        return body;
    }

    private static JsonElement setSosNumbers(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = terminal(call, p);
        JsonObject stored = new JsonObject();
        for (int i = 1; i <= 3; i++) {
            String number = str(p, "Number" + i).trim();
            if (!number.isEmpty() && !number.matches("\\d+")) {
                throw new BackendServer.Refusal(400, "号码格式不正确");
            }
            stored.addProperty("number" + i, number);
        }
        terminal.add("sos", stored);
        return new JsonObject();
    }

    /** Pairs nameKey1/numberKey1..: a pair is empty, or a name with a digits-only number. */
    private static JsonElement setNumbers(JsonObject terminal, JsonObject p, String field, String nameKey,
                                          String numberKey, int count) throws BackendServer.Refusal {
        JsonObject stored = new JsonObject();
        for (int i = 1; i <= count; i++) {
            String name = str(p, nameKey + i).trim();
            String number = str(p, numberKey + i).trim();
            if (name.isEmpty() != number.isEmpty()) {
                throw new BackendServer.Refusal(400, "姓名和号码须同时填写");
            }
            if (!number.isEmpty() && !number.matches("\\d+")) {
                throw new BackendServer.Refusal(400, "号码格式不正确");
            }
            stored.addProperty("name" + i, name);
            stored.addProperty("number" + i, number);
        }
        terminal.add(field, stored);
        return new JsonObject();
    }

    /** optionType 1 adds, 2 changes, 3 deletes a fence; ParamList is "Key:value,Key:value". */
    private static JsonElement changeFence(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = terminal(call, p);
        String deviceId = str(terminal, "deviceId");
        JsonArray fences = call.data.table("loc_fences");
        String option = str(p, "optionType");
        if ("3".equals(option)) {
            fences.remove(ownFence(call, deviceId, str(p, "GenfenID")));
            return new JsonObject();
        }
        Map<String, String> list = new HashMap<>();
        for (String pair : str(p, "ParamList").split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                list.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        String name = list.containsKey("Name") ? list.get("Name").trim() : "";
        if (name.isEmpty()) {
            throw new BackendServer.Refusal(400, "围栏名称不能为空");
        }
        int radius;
        try {
            radius = Integer.parseInt(list.get("Radius"));
            Double.parseDouble(list.get("Lat"));
            Double.parseDouble(list.get("Lng"));
        } catch (RuntimeException e) {
            throw new BackendServer.Refusal(400, "围栏参数不正确");
        }
        if (radius < 100 || radius > 5000) {
            throw new BackendServer.Refusal(400, "围栏半径须在100到5000米之间");
        }
        JsonObject fence;
        if ("1".equals(option)) {
            fence = new JsonObject();
            fence.addProperty("id", nextId(fences, "id", "F"));
            fence.addProperty("deviceId", deviceId);
            int fenceNo = 0;
            for (JsonElement e : fences) {
                if (deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) {
                    fenceNo = Math.max(fenceNo, Integer.parseInt(str(e.getAsJsonObject(), "fenceNo")));
                }
            }
            fence.addProperty("fenceNo", String.valueOf(fenceNo + 1));
            fences.add(fence);
        } else if ("2".equals(option)) {
            fence = ownFence(call, deviceId, str(p, "GenfenID"));
        } else {
            throw new BackendServer.Refusal(400, "不支持的围栏操作");
        }
        fence.addProperty("name", name);
        fence.addProperty("OLat", list.get("Lat"));
        fence.addProperty("OLng", list.get("Lng"));
        fence.addProperty("radius", String.valueOf(radius));
        fence.addProperty("AlarmType", list.containsKey("alarmType") ? list.get("alarmType") : "ALL");
        fence.addProperty("AlarmModel", list.containsKey("alarmModel") ? list.get("alarmModel") : "1");
        JsonObject body = new JsonObject();
        body.addProperty("id", str(fence, "id"));
        return body;
    }

    private static JsonObject ownFence(BackendServer.Call call, String deviceId, String id) throws BackendServer.Refusal {
        JsonObject fence = call.data.find("loc_fences", "id", id);
        if (fence == null || !deviceId.equals(str(fence, "deviceId"))) {
            throw new BackendServer.Refusal(404, "围栏不存在");
        }
        return fence;
    }

    // ---- queries (A1031) ----

    /** The watch's latest position and state. */
    private static JsonElement tracking(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject terminal = terminal(call, p);
        JsonObject body = new JsonObject();
        body.addProperty("status", str(terminal, "status"));
        body.addProperty("loactionType", str(terminal, "loactionType"));
        body.addProperty("lastCommunication", str(terminal, "lastCommunication"));
        body.addProperty("Battery", str(terminal, "battery"));
        body.addProperty("latitude", str(terminal, "latitude"));
        body.addProperty("longitude", str(terminal, "longitude"));
        body.addProperty("deviceUtcDate", str(terminal, "deviceUtcDate"));
        body.addProperty("speed", str(terminal, "speed"));
        return body;
    }

    private static JsonElement fenceList(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        String deviceId = str(terminal(call, p), "deviceId");
        if (!"4".equals(str(p, "optionType"))) {
            throw new BackendServer.Refusal(400, "不支持的围栏查询");
        }
        JsonArray arr = new JsonArray();
        for (JsonElement e : call.data.table("loc_fences")) {
            if (deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) {
                arr.add(e.deepCopy());
            }
        }
        JsonObject body = new JsonObject();
        body.add("arr", arr);
        return body;
    }

    /** The watch's alarms, newest first, page PageNo of PageCount rows (at most ALARM_PAGE_SIZE). */
    private static JsonElement alarmList(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        JsonObject ids = new JsonObject();
        ids.addProperty("DeviceID", str(p, "ID"));
        String deviceId = str(terminal(call, ids), "deviceId");
        int pageNo = Math.max(1, Integer.parseInt(str(p, "PageNo")));
        int pageCount = Math.min(ALARM_PAGE_SIZE, Math.max(1, Integer.parseInt(str(p, "PageCount"))));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("loc_alarms")) {
            if (deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> str(b, "deviceDate").compareTo(str(a, "deviceDate")));
        JsonArray arr = new JsonArray();
        long from = (long) (pageNo - 1) * pageCount;
        for (long i = from; i < rows.size() && i < from + pageCount; i++) {
            arr.add(rows.get((int) i).deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("arr", arr);
        return body;
    }

    /** The watch's positions from StartTime to EndTime, oldest first, at most SelectCount. */
    private static JsonElement history(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        String deviceId = str(terminal(call, p), "deviceId");
        String start = str(p, "StartTime");
        String end = str(p, "EndTime");
        if (start.compareTo(end) > 0) {
            throw new BackendServer.Refusal(400, "开始时间不能晚于结束时间");
        }
        int max = p.has("SelectCount") ? Integer.parseInt(str(p, "SelectCount")) : Integer.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("loc_tracks")) {
            JsonObject row = e.getAsJsonObject();
            String date = str(row, "date");
            if (deviceId.equals(str(row, "deviceId")) && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
        JsonArray devices = new JsonArray();
        for (int i = 0; i < rows.size() && i < max; i++) {
            devices.add(rows.get(i).deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("devices", devices);
        return body;
    }

    // ---- helpers ----

    /** The watch the params name (DeviceID or deviceID), which the signed-in user must have bound. */
    private static JsonObject terminal(BackendServer.Call call, JsonObject p) throws BackendServer.Refusal {
        String deviceId = p.has("DeviceID") ? str(p, "DeviceID") : str(p, "deviceID");
        String userId = str(call.user(), "userId");
        boolean bound = false;
        for (JsonElement e : call.data.table("loc_devices")) {
            JsonObject row = e.getAsJsonObject();
            bound |= userId.equals(str(row, "userId")) && deviceId.equals(str(row, "deviceId"));
        }
        JsonObject terminal = call.data.find("loc_terminals", "deviceId", deviceId);
        if (terminal == null || !bound) {
            throw new BackendServer.Refusal(404, "设备不存在");
        }
        return terminal;
    }

    private static int number(String value, int min, int max, String refusal) throws BackendServer.Refusal {
        try {
            int n = Integer.parseInt(value.trim());
            if (n >= min && n <= max) {
                return n;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new BackendServer.Refusal(400, refusal);
    }

    private static String nextId(JsonArray table, String field, String prefix) {
        int max = 0;
        for (JsonElement e : table) {
            String id = str(e.getAsJsonObject(), field);
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return String.format(Locale.US, "%s%02d", prefix, max + 1);
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The stored password hash: SHA-256, upper-case hex, characters 8 to 24. */
    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
