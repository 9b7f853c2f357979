// Part of the backend stand-in (see BackendServer): the calls of the HomeworkHelper part of the app
// (questions with bean rewards, answers, the discussion on an answer, bean packages and orders).
// Tables: hh_problems (status K open, Y resolved, C closed), hh_answers (accept Y/N),
// hh_details (the messages of an answer's discussion, the first one being the answer itself),
// hh_products and hh_orders. A user's beans are the "dous" of the users table.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class HomeworkHelperCodes {
    static final int PROBLEM_PAGE_SIZE = 5;
    static final int ANSWER_PAGE_SIZE = 3;
    /** The code the app answers with its recharge prompt. */
    static final int NOT_ENOUGH_DOUS = 1009;

    static void register(BackendServer server) {
        server.code("A6009", HomeworkHelperCodes::listProblems);
        server.code("A6017", HomeworkHelperCodes::answeredProblems);
        server.code("A6018", HomeworkHelperCodes::myProblems);
        server.code("A6008", HomeworkHelperCodes::postProblem);
        server.code("A6010", HomeworkHelperCodes::problemDetail);
        server.code("A6012", HomeworkHelperCodes::discussion);
        server.code("A6013", HomeworkHelperCodes::reply);
        server.code("A6014", HomeworkHelperCodes::acceptAnswer);
        server.code("A6015", HomeworkHelperCodes::closeProblem);
        server.code("A6016", HomeworkHelperCodes::increaseReward);
        server.code("A6024", HomeworkHelperCodes::products);
        server.code("A6025", HomeworkHelperCodes::createOrder);
    }

    /** Open (type D) or resolved (type H) problems, newest first, of a grade ("0": any) and subject ("ALL": any). */
    static JsonElement listProblems(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        String type = call.str("type");
        String status = "D".equals(type) ? "K" : "H".equals(type) ? "Y" : null;
        if (status == null) {
            throw new BackendServer.Refusal(400, "unknown list type " + type);
        }
        String grade = call.str("gradeCode");
        String subject = call.str("subjectCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("hh_problems")) {
            JsonObject p = e.getAsJsonObject();
            if (status.equals(str(p, "status"))
                    && ("0".equals(grade) || grade.equals(str(p, "gradeCode")))
                    && ("ALL".equals(subject) || subject.equals(str(p, "subjectCode")))) {
                rows.add(p);
            }
        }
        return problemPage(call, rows);
    }

    /** The problems the user answered whose answer was accepted (type Y) or not (type N). */
    static JsonElement answeredProblems(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        String type = call.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("hh_problems")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject answer = answerOf(call.data, str(p, "problemId"), userId);
            if (answer != null && type.equals(str(answer, "accept"))) {
                rows.add(p);
            }
        }
        return problemPage(call, rows);
    }

    /** The user's own problems: resolved (type Y), not resolved (type N) or all (empty type). */
    static JsonElement myProblems(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        String type = call.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("hh_problems")) {
            JsonObject p = e.getAsJsonObject();
            boolean resolved = "Y".equals(str(p, "status"));
            if (userId.equals(str(p, "userId"))
                    && (type.isEmpty() || ("Y".equals(type) == resolved))) {
                rows.add(p);
            }
        }
        return problemPage(call, rows);
    }

    /** Posts a problem; its reward is taken from the asker's beans. */
    static JsonElement postProblem(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        if (call.str("content").trim().isEmpty() && call.str("imgUrl").isEmpty()) {
            throw new BackendServer.Refusal(400, "问题内容不能为空");
        }
        if (call.str("gradeCode").isEmpty() || call.str("subjectCode").isEmpty()) {
            throw new BackendServer.Refusal(400, "请选择年级和科目");
        }
        int dous = call.body.get("dous").getAsInt();
        if (dous <= 0) {
            throw new BackendServer.Refusal(400, "请选择悬赏豆数");
        }
        takeDous(user, dous);
        JsonObject p = new JsonObject();
        p.addProperty("problemId", newId(call.data.table("hh_problems"), "hp"));
        p.addProperty("userId", str(user, "userId"));
        p.addProperty("gradeCode", call.str("gradeCode"));
        p.addProperty("subjectCode", call.str("subjectCode"));
        p.addProperty("content", call.str("content"));
        p.addProperty("imgUrl", call.str("imgUrl"));
        p.addProperty("dous", dous);
        p.addProperty("status", "K");
        p.addProperty("datetime", now());
        p.addProperty("newsFlag", "N");
        call.data.table("hh_problems").add(p);
        JsonObject body = new JsonObject();
        body.addProperty("problemId", str(p, "problemId"));
        return body;
    }

    /** The problem, one page of its answers (oldest first) and the user's own answer id, if any. */
    static JsonElement problemDetail(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        JsonObject problem = problem(call.data, call.str("problemId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.data.table("hh_answers")) {
            if (str(problem, "problemId").equals(str(e.getAsJsonObject(), "problemId"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        JsonArray answers = new JsonArray();
        for (JsonObject a : page(call, rows, ANSWER_PAGE_SIZE)) {
            answers.add(answerView(call.data, a));
        }
        JsonObject mine = answerOf(call.data, str(problem, "problemId"), userId);
        JsonObject body = new JsonObject();
        body.add("problem", problemView(call.data, problem));
        body.add("answers", answers);
        body.addProperty("myAnswerId", mine == null ? "" : str(mine, "answerId"));
        return body;
    }

    /**
     * The messages of an answer's discussion, the problem's status and who the user is in it: T the
     * asker, D the one answering (also before the first message of a new answer), Y anyone else.
     */
    static JsonElement discussion(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        JsonObject problem = problem(call.data, call.str("problemId"));
        String answerId = call.str("answerId");
        JsonArray details = new JsonArray();
        String identity;
        if (answerId.isEmpty()) {
            identity = userId.equals(str(problem, "userId")) ? "Y" : "D";
        } else {
            JsonObject answer = answer(call.data, str(problem, "problemId"), answerId);
            identity = userId.equals(str(problem, "userId")) ? "T" : userId.equals(str(answer, "userId")) ? "D" : "Y";
            for (JsonElement e : call.data.table("hh_details")) {
                if (answerId.equals(str(e.getAsJsonObject(), "answerId"))) {
                    details.add(withUser(call.data, e.getAsJsonObject()));
                }
            }
            if ("T".equals(identity)) {
                // The asker has now seen the news on this answer.
                answer.addProperty("newsFlag", "N");
            }
        }
        JsonObject body = new JsonObject();
        body.add("details", details);
        body.addProperty("status", str(problem, "status"));
        body.addProperty("identity", identity);
        body.addProperty("answerId", answerId);
        return body;
    }

    /**
     * Adds a message to an answer's discussion; without an answer id it starts the user's answer
     * to an open problem (the asker can't answer their own problem).
     */
    static JsonElement reply(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        JsonObject problem = problem(call.data, call.str("problemId"));
        if (call.str("content").trim().isEmpty() && call.str("imgUrl").isEmpty() && call.str("audioUrl").isEmpty()) {
            throw new BackendServer.Refusal(400, "内容不能为空");
        }
        if (!"K".equals(str(problem, "status"))) {
            throw new BackendServer.Refusal(403, "问题已关闭");
        }
        String answerId = call.str("answerId");
        JsonObject answer;
        if (answerId.isEmpty()) {
            if (userId.equals(str(problem, "userId"))) {
                throw new BackendServer.Refusal(403, "不能回答自己的问题");
            }
            answer = answerOf(call.data, str(problem, "problemId"), userId);
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("answerId", newId(call.data.table("hh_answers"), "ha"));
                answer.addProperty("problemId", str(problem, "problemId"));
                answer.addProperty("userId", userId);
                answer.addProperty("accept", "N");
                answer.addProperty("datetime", now());
                answer.addProperty("newsFlag", "N");
                call.data.table("hh_answers").add(answer);
            }
        } else {
            answer = answer(call.data, str(problem, "problemId"), answerId);
            if (!userId.equals(str(answer, "userId")) && !userId.equals(str(problem, "userId"))) {
                throw new BackendServer.Refusal(403, "只有提问者和回答者可以讨论");
            }
        }
        // News for the other side of the discussion: the asker sees it on the answer, the one
        // answering on the problem.
        if (userId.equals(str(problem, "userId"))) {
            answer.addProperty("newsFlag", "Y");
        } else {
            problem.addProperty("newsFlag", "Y");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("detailId", newId(call.data.table("hh_details"), "hd"));
        detail.addProperty("answerId", str(answer, "answerId"));
        detail.addProperty("userId", userId);
        detail.addProperty("content", call.str("content"));
        detail.addProperty("imgUrl", call.str("imgUrl"));
        detail.addProperty("audioUrl", call.str("audioUrl"));
        detail.addProperty("audioLen", call.body.has("audioLen") ? call.body.get("audioLen").getAsInt() : 0);
        detail.addProperty("datetime", now());
        call.data.table("hh_details").add(detail);
        JsonObject body = new JsonObject();
        body.addProperty("answerId", str(answer, "answerId"));
        body.addProperty("detailId", str(detail, "detailId"));
        return body;
    }

    /** The asker accepts an answer of an open problem: it is resolved and its reward goes to the answer's author. */
    static JsonElement acceptAnswer(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject problem = ownOpenProblem(call);
        JsonObject answer = answer(call.data, str(problem, "problemId"), call.str("answerId"));
        answer.addProperty("accept", "Y");
        problem.addProperty("status", "Y");
        JsonObject author = call.data.find("users", "userId", str(answer, "userId"));
        if (author != null) {
            author.addProperty("dous", String.valueOf(dousOf(author) + problem.get("dous").getAsInt()));
        }
        return new JsonObject();
    }

    /** The asker closes an open problem. */
    static JsonElement closeProblem(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject problem = ownOpenProblem(call);
        problem.addProperty("status", "C");
        return problemView(call.data, problem);
    }

    /** The asker adds beans to the reward of an open problem. */
    static JsonElement increaseReward(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject problem = ownOpenProblem(call);
        int dous = call.body.get("dous").getAsInt();
        if (dous <= 0) {
            throw new BackendServer.Refusal(400, "请选择悬赏豆数");
        }
        takeDous(call.user(), dous);
        problem.addProperty("dous", problem.get("dous").getAsInt() + dous);
        JsonObject body = new JsonObject();
        body.addProperty("dous", problem.get("dous").getAsInt());
        return body;
    }

    static JsonElement products(BackendServer.Call call) throws BackendServer.Refusal {
        call.user();
        JsonObject body = new JsonObject();
        body.add("list", call.data.table("hh_products").deepCopy());
        return body;
    }

    /** Stores an unpaid order for a bean package and answers the parameters Alipay is started with. */
    static JsonElement createOrder(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject user = call.user();
        JsonObject product = call.data.find("hh_products", "dousbuyId", call.str("dousbuyId"));
        if (product == null) {
            throw new BackendServer.Refusal(404, "没有这个商品");
        }
        JsonArray orders = call.data.table("hh_orders");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", newId(orders, "ho"));
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("dousbuyId", str(product, "dousbuyId"));
        order.addProperty("dous", product.get("dous").getAsInt());
        order.addProperty("price", str(product, "price"));
        order.addProperty("status", "WAIT_BUYER_PAY");
        order.addProperty("datetime", now());
        orders.add(order);
        JsonObject body = new JsonObject();
        body.addProperty("orderId", str(order, "orderId"));
        body.addProperty("aliPayParams", "out_trade_no=\"" + str(order, "orderId") + "\"&subject=\""
                + str(product, "remark") + "\"&total_fee=\"" + str(product, "price") + "\"");
        return body;
    }

    // ---- helpers

    private static JsonObject ownOpenProblem(BackendServer.Call call) throws BackendServer.Refusal {
        String userId = str(call.user(), "userId");
        JsonObject problem = problem(call.data, call.str("problemId"));
        if (!userId.equals(str(problem, "userId"))) {
            throw new BackendServer.Refusal(403, "不是你的问题");
        }
        if (!"K".equals(str(problem, "status"))) {
            throw new BackendServer.Refusal(403, "问题已关闭");
        }
        return problem;
    }

    private static void takeDous(JsonObject user, int dous) throws BackendServer.Refusal {
        int have = dousOf(user);
        if (have < dous) {
            throw new BackendServer.Refusal(NOT_ENOUGH_DOUS, "豆子不足");
        }
        user.addProperty("dous", String.valueOf(have - dous));
    }

    private static int dousOf(JsonObject user) {
        String dous = str(user, "dous");
        return dous.isEmpty() ? 0 : Integer.parseInt(dous);
    }

    private static JsonObject problem(Data data, String problemId) throws BackendServer.Refusal {
        JsonObject p = data.find("hh_problems", "problemId", problemId);
        if (p == null) {
            throw new BackendServer.Refusal(404, "问题不存在");
        }
        return p;
    }

    private static JsonObject answer(Data data, String problemId, String answerId) throws BackendServer.Refusal {
        JsonObject a = data.find("hh_answers", "answerId", answerId);
        if (a == null || !problemId.equals(str(a, "problemId"))) {
            throw new BackendServer.Refusal(404, "回答不存在");
        }
        return a;
    }

    private static JsonObject answerOf(Data data, String problemId, String userId) {
        for (JsonElement e : data.table("hh_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (problemId.equals(str(a, "problemId")) && userId.equals(str(a, "userId"))) {
                return a;
            }
        }
        return null;
    }

    /** Newest first, one page of pageIndex (from 1). */
    private static JsonElement problemPage(BackendServer.Call call, List<JsonObject> rows) {
        rows.sort((a, b) -> str(b, "datetime").compareTo(str(a, "datetime")));
        JsonArray problems = new JsonArray();
        for (JsonObject p : page(call, rows, PROBLEM_PAGE_SIZE)) {
            problems.add(problemView(call.data, p));
        }
        JsonObject body = new JsonObject();
        body.add("problems", problems);
        return body;
    }

    private static List<JsonObject> page(BackendServer.Call call, List<JsonObject> rows, int size) {
        int pageIndex = call.body.has("pageIndex") ? Math.max(1, call.body.get("pageIndex").getAsInt()) : 1;
        int from = Math.min(rows.size(), (pageIndex - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JsonObject problemView(Data data, JsonObject p) {
        JsonObject view = withUser(data, p);
        int answers = 0;
        for (JsonElement e : data.table("hh_answers")) {
            if (str(p, "problemId").equals(str(e.getAsJsonObject(), "problemId"))) {
                answers++;
            }
        }
        view.addProperty("answerNum", answers);
        return view;
    }

    /** An answer with its author and its first message's content, and the count of its messages. */
    private static JsonObject answerView(Data data, JsonObject a) {
        JsonObject view = withUser(data, a);
        int count = 0;
        for (JsonElement e : data.table("hh_details")) {
            JsonObject d = e.getAsJsonObject();
            if (str(a, "answerId").equals(str(d, "answerId"))) {
                if (count == 0) {
                    view.addProperty("content", str(d, "content"));
                    view.addProperty("imgUrl", str(d, "imgUrl"));
                    view.addProperty("audioUrl", str(d, "audioUrl"));
                }
                count++;
            }
        }
        view.addProperty("detailNum", count);
        return view;
    }

    private static JsonObject withUser(Data data, JsonObject row) {
        JsonObject view = row.deepCopy();
        JsonObject user = data.find("users", "userId", str(row, "userId"));
        view.addProperty("userName", user == null ? "" : str(user, "nickName"));
        view.addProperty("portraitUrl", user == null ? "" : str(user, "portraitUrl"));
        return view;
    }

    private static String newId(JsonArray table, String prefix) {
        int max = 0;
        for (JsonElement e : table) {
            for (String key : e.getAsJsonObject().keySet()) {
                String v = str(e.getAsJsonObject(), key);
                if (key.endsWith("Id") && v.startsWith(prefix) && v.substring(prefix.length()).matches("[0-9]+")
                        && !key.equals("userId")) {
                    max = Math.max(max, Integer.parseInt(v.substring(prefix.length())));
                }
            }
        }
        return String.format(Locale.ROOT, "%s%02d", prefix, max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
