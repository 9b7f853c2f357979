// Part of the backend stand-in (see BackendServer): the calls of the Assist part of the app
// (fees to pay and their payment orders, payment records, points and their cash exchange,
// referrers, sharing tasks).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class AssistCodes {
    static final int PAGE_SIZE = 5;

    static void register(BackendServer server) {
        server.code("A1076", AssistCodes::fees);
        server.code("A1078", AssistCodes::payNow);
        server.code("A0016", AssistCodes::pointLogs);
        server.code("A1071", AssistCodes::cashQuotes);
        server.code("A1069", AssistCodes::exchange);
        server.code("A1070", AssistCodes::exchangeLogs);
        server.code("A1066", AssistCodes::referrers);
        // The task screens call these without a code in the URL: they are told apart by their
        // body's keys, and where several share a key set (page; taskId), by their header's tranId.
        final Map<String, BackendServer.Code> byTranId = new HashMap<>();
        byTranId.put("A1061", AssistCodes::tasks);
        byTranId.put("A1062", AssistCodes::myTasks);
        byTranId.put("A1063", AssistCodes::getTask);
        byTranId.put("A1064", AssistCodes::cancelTask);
        byTranId.put("A1067", AssistCodes::taskDetail);
        for (Map.Entry<String, BackendServer.Code> e : byTranId.entrySet()) {
            server.code(e.getKey(), e.getValue());
        }
        BackendServer.Code dispatch = call -> {
            JsonElement tran = call.header.get("tranId");
            BackendServer.Code handler = tran == null ? null : byTranId.get(tran.getAsString());
            if (handler == null) {
                throw new BackendServer.Refusal(404, "unknown operation");
            }
            return handler.handle(call);
        };
        server.shape(new HashSet<>(Arrays.asList("page")), dispatch);
        server.shape(new HashSet<>(Arrays.asList("taskId")), dispatch);
    }

    // ---- helpers ----

    private static int page(BackendServer.Call call) throws BackendServer.Refusal {
        JsonElement p = call.body.get("page");
        int page = p == null || p.isJsonNull() ? 1 : p.getAsInt();
        if (page < 1) {
            throw new BackendServer.Refusal(400, "page starts at 1");
        }
        return page;
    }

    private static JsonArray pageOf(List<JsonObject> rows, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    private static List<JsonObject> rowsOf(BackendServer.Call call, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject body = new JsonObject();
        body.add(key, rows);
        return body;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static int intOf(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    // ---- fees ----

    /** A1076: a page of the user's fees; type 1 the unpaid ones, type 2 the paid ones (records). */
    static JsonElement fees(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String type = call.str("type");
        String status;
        if ("1".equals(type)) {
            status = "0";
        } else if ("2".equals(type)) {
            status = "1";
        } else {
            throw new BackendServer.Refusal(400, "unknown fee list type " + type);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject fee : rowsOf(call, "assist_fees", "userId", user.get("userId").getAsString())) {
            if (status.equals(fee.get("status").getAsString())) {
                rows.add(fee);
            }
        }
        return list("list", pageOf(rows, page(call)));
    }

    private static JsonObject ownFee(BackendServer.Call call, String feeId) throws BackendServer.Refusal {
        JsonObject fee = call.data.find("assist_fees", "feeId", feeId);
        if (fee == null || !fee.get("userId").getAsString().equals(call.user().get("userId").getAsString())) {
            throw new BackendServer.Refusal(404, "没有这项费用");
        }
        return fee;
    }

    /**
     * A1078: stores the extra fields of the chosen unpaid fees (required ones must be filled),
     * makes a payment order for their total and answers the order string Alipay is started with.
     */
    static JsonElement payNow(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonArray items = call.body.getAsJsonArray("feeIds");
        if (items == null || items.size() == 0) {
            throw new BackendServer.Refusal(400, "请选择要缴纳的费用");
        }
        List<JsonObject> fees = new ArrayList<>();
        List<Map<String, String>> entered = new ArrayList<>();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject fee = ownFee(call, item.get("feeId").getAsString());
            if (!"0".equals(fee.get("status").getAsString())) {
                throw new BackendServer.Refusal(409, fee.get("feeName").getAsString() + "已缴费");
            }
            Map<String, String> values = new HashMap<>();
            if (item.has("extraAttr")) {
                for (JsonElement x : item.getAsJsonArray("extraAttr")) {
                    JsonObject attr = x.getAsJsonObject();
                    JsonElement v = attr.get("value");
                    values.put(attr.get("name").getAsString(), v == null || v.isJsonNull() ? "" : v.getAsString());
                }
            }
            for (JsonElement x : fee.getAsJsonArray("extraAttr")) {
                JsonObject attr = x.getAsJsonObject();
                String value = values.containsKey(attr.get("name").getAsString()) ? values.get(attr.get("name").getAsString()) : "";
                if (attr.get("require").getAsBoolean() && value.trim().isEmpty()) {
                    throw new BackendServer.Refusal(400, "请填写" + attr.get("name").getAsString());
                }
            }
            fees.add(fee);
            entered.add(values);
            total += fee.get("feeAmount").getAsDouble();
        }
        // Checked all before storing any: a refused call changes nothing.
        for (int i = 0; i < fees.size(); i++) {
            for (JsonElement x : fees.get(i).getAsJsonArray("extraAttr")) {
                JsonObject attr = x.getAsJsonObject();
                String value = entered.get(i).get(attr.get("name").getAsString());
                if (value != null) {
                    attr.addProperty("value", value);
                }
            }
        }
        String orderId = "PO" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.US);
        String amount = String.format(Locale.US, "%.2f", total);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("userId", user.get("userId").getAsString());
        JsonArray feeIds = new JsonArray();
        for (JsonObject fee : fees) {
            feeIds.add(fee.get("feeId").getAsString());
        }
        order.add("feeIds", feeIds);
        order.addProperty("amount", amount);
        order.addProperty("status", "WAIT_PAY");
        order.addProperty("createdTime", today());
        call.data.table("assist_orders").add(order);

        JsonObject body = new JsonObject();
        body.addProperty("aliPayParams", "out_trade_no=\"" + orderId + "\"&subject=\"缴费\"&total_fee=\"" + amount + "\"");
        return body;
    }

    // ---- points ----

    /** A0016: a page of the user's point changes. */
    static JsonElement pointLogs(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        return list("list", pageOf(rowsOf(call, "assist_point_logs", "userId", user.get("userId").getAsString()), page(call)));
    }

    /** A1071: the cash amounts points can be exchanged for. */
    static JsonElement cashQuotes(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        JsonArray all = new JsonArray();
        for (JsonElement e : call.data.table("assist_cash_quotes")) {
            all.add(e.deepCopy());
        }
        return list("list", all);
    }

    /** A1069: asks for a cash exchange; its points are frozen until it is handled. */
    static JsonElement exchange(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String account = call.str("alipayAccount").trim();
        String name = call.str("alipayAccountName").trim();
        if (account.isEmpty() || name.isEmpty()) {
            throw new BackendServer.Refusal(400, "请填写支付宝帐号和姓名");
        }
        JsonObject quote = call.data.find("assist_cash_quotes", "dousCashId", call.str("dousCashId"));
        if (quote == null) {
            throw new BackendServer.Refusal(404, "没有这个兑换选项");
        }
        int cost = quote.get("dous").getAsInt();
        int frozen = intOf(user, "frozenDous");
        if (intOf(user, "dous") - frozen < cost) {
            throw new BackendServer.Refusal(409, "积分不足");
        }
        user.addProperty("frozenDous", String.valueOf(frozen + cost));
        JsonObject log = new JsonObject();
        log.addProperty("logId", "e" + UUID.randomUUID().toString().substring(0, 8));
        log.addProperty("userId", user.get("userId").getAsString());
        log.addProperty("status", 1);
        log.addProperty("alipayAccount", account);
        log.addProperty("alipayAccountName", name);
        log.addProperty("amount", quote.get("money").getAsString());
        log.addProperty("dous", -cost);
        log.addProperty("name", "现金兑换");
        log.addProperty("createdTime", today());
        log.addProperty("refuseMsg", "");
        call.data.table("assist_exchange_logs").add(log);
        return new JsonObject();
    }

    /** A1070: a page of the user's exchanges, newest first. */
    static JsonElement exchangeLogs(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        List<JsonObject> rows = rowsOf(call, "assist_exchange_logs", "userId", user.get("userId").getAsString());
        java.util.Collections.reverse(rows);
        return list("list", pageOf(rows, page(call)));
    }

    // ---- referrers ----

    /**
     * A1066: the users one has recommended (the signed-in user's when no userId is sent), a page
     * of them each with how many they recommended, and the first- and second-level counts.
     */
    static JsonElement referrers(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String of = call.str("userId");
        if (of.isEmpty()) {
            of = user.get("userId").getAsString();
        }
        List<JsonObject> direct = rowsOf(call, "assist_referrals", "referrerId", of);
        int second = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : direct) {
            JsonObject row = new JsonObject();
            row.add("userId", r.get("userId"));
            row.add("name", r.get("name"));
            row.add("createdTime", r.get("createdTime"));
            int children = rowsOf(call, "assist_referrals", "referrerId", r.get("userId").getAsString()).size();
            row.addProperty("childCount", children);
            second += children;
            rows.add(row);
        }
        JsonObject body = list("list", pageOf(rows, page(call)));
        body.addProperty("firCount", String.valueOf(direct.size()));
        body.addProperty("secCount", String.valueOf(second));
        return body;
    }

    // ---- tasks ----

    private static JsonObject claimOf(BackendServer.Call call, String userId, String taskId) {
        for (JsonObject c : rowsOf(call, "assist_task_claims", "taskId", taskId)) {
            if (c.get("userId").getAsString().equals(userId)) {
                return c;
            }
        }
        return null;
    }

    /** The task as the user sees it: its claim's status, time and points, or -1 when unclaimed. */
    private static JsonObject taskFor(BackendServer.Call call, JsonObject task, String userId) {
        JsonObject out = task.deepCopy();
        JsonObject claim = claimOf(call, userId, task.get("taskId").getAsString());
        if (claim == null) {
            out.addProperty("status", -1);
        } else {
            out.add("status", claim.get("status"));
            out.add("getTime", claim.get("getTime"));
            out.add("getTotalDous", claim.get("getTotalDous"));
        }
        return out;
    }

    private static JsonObject task(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject task = call.data.find("assist_tasks", "taskId", call.str("taskId"));
        if (task == null) {
            throw new BackendServer.Refusal(404, "没有这个分享任务");
        }
        return task;
    }

    /** A1061: a page of the tasks the user has not claimed. */
    static JsonElement tasks(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = call.user().get("userId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("assist_tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (claimOf(call, userId, task.get("taskId").getAsString()) == null) {
                rows.add(taskFor(call, task, userId));
            }
        }
        return list("tasks", pageOf(rows, page(call)));
    }

    /** A1062: a page of the tasks the user has claimed, with their status. */
    static JsonElement myTasks(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = call.user().get("userId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("assist_tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (claimOf(call, userId, task.get("taskId").getAsString()) != null) {
                rows.add(taskFor(call, task, userId));
            }
        }
        return list("tasks", pageOf(rows, page(call)));
    }

    /** A1067: one task as the user sees it. */
    static JsonElement taskDetail(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = call.user().get("userId").getAsString();
        return taskFor(call, task(call), userId);
    }

    /** A1063: claims a task; a task is claimed once. */
    static JsonElement getTask(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = call.user().get("userId").getAsString();
        JsonObject task = task(call);
        if (claimOf(call, userId, task.get("taskId").getAsString()) != null) {
            throw new BackendServer.Refusal(409, "已领取过这个任务");
        }
        JsonObject claim = new JsonObject();
        claim.add("taskId", task.get("taskId"));
        claim.addProperty("userId", userId);
        claim.addProperty("status", 0);
        claim.addProperty("getTime", today());
        claim.addProperty("getTotalDous", "0");
        call.data.table("assist_task_claims").add(claim);
        return new JsonObject();
    }

    /** A1064: ends a claimed task that is still running. */
    static JsonElement cancelTask(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = call.user().get("userId").getAsString();
        JsonObject claim = claimOf(call, userId, task(call).get("taskId").getAsString());
        if (claim == null) {
            throw new BackendServer.Refusal(404, "没有领取这个任务");
        }
        int status = claim.get("status").getAsInt();
        if (status != 0 && status != 1) {
            throw new BackendServer.Refusal(409, "任务已结束");
        }
        claim.addProperty("status", 2);
        return new JsonObject();
    }
}
