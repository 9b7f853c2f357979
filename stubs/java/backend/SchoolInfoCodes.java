// Part of the backend stand-in (see BackendServer): the calls of the SchoolInfo part of the app
// (notices and mail, receivers, templates, courses and homework, attendance, timetable).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class SchoolInfoCodes {
    /** Rows per page of every paged list of this part. */
    static final int PAGE = 5;
    static final String REPEALED = "1";
    /** Statuses a parent may give his own record (leave), and those a teacher may give. */
    static final Set<String> PARENT_STATUSES = new LinkedHashSet<>(Arrays.asList("04", "05"));
    static final Set<String> TEACHER_STATUSES = new LinkedHashSet<>(Arrays.asList("21", "03", "04"));

    static void register(BackendServer server) {
        // A1003: the receivers one may choose: top-level groups, or the members of one node.
        server.code("A1003", call -> {
            call.user();
            JsonArray groups = new JsonArray();
            JsonElement parent = call.body.get("parentMenu");
            if (parent == null || !parent.isJsonObject()) {
                Map<String, JsonArray> byGroup = new LinkedHashMap<>();
                for (JsonElement e : call.data.table("si_receivers")) {
                    JsonObject node = e.getAsJsonObject();
                    if (str(node, "parent").isEmpty()) {
                        byGroup.computeIfAbsent(str(node, "group"), k -> new JsonArray()).add(receiver(node));
                    }
                }
                for (Map.Entry<String, JsonArray> entry : byGroup.entrySet()) {
                    groups.add(group(entry.getKey(), entry.getValue()));
                }
            } else {
                String code = str(parent.getAsJsonObject(), "code");
                JsonObject node = call.data.find("si_receivers", "code", code);
                if (node == null) {
                    throw new BackendServer.Refusal(404, "no such receiver");
                }
                JsonArray members = new JsonArray();
                for (JsonElement e : call.data.table("si_receivers")) {
                    if (code.equals(str(e.getAsJsonObject(), "parent"))) {
                        members.add(receiver(e.getAsJsonObject()));
                    }
                }
                groups.add(group(str(node, "name"), members));
            }
            JsonObject body = new JsonObject();
            body.add("list", groups);
            return body;
        });
        // A1004 / A1005: one page of the inbox / outbox of notices ("2": information and comments)
        // or of mail ("1"), newest first.
        server.code("A1004", call -> mailPage(call, true));
        server.code("A1005", call -> mailPage(call, false));
        // A1006: one mail or notice; a receiver opening it marks it read.
        server.code("A1006", call -> {
            JsonObject user = call.user();
            String userId = str(user, "userId");
            JsonObject mail = visibleMail(call, userId);
            if (receivers(mail).contains(userId) && !mail.getAsJsonObject("reads").has(userId)) {
                mail.getAsJsonObject("reads").addProperty(userId, now());
            }
            return mailView(mail, userId);
        });
        // A1007: who read a mail (its sender only): counts, and a page of readers or non-readers.
        server.code("A1007", call -> {
            JsonObject user = call.user();
            JsonObject mail = call.data.find("si_mails", "mailId", call.str("mailId"));
            if (mail == null) {
                throw new BackendServer.Refusal(404, "no such mail");
            }
            if (!str(user, "userId").equals(str(mail, "userId"))) {
                throw new BackendServer.Refusal(403, "only the sender sees who read it");
            }
            JsonObject reads = mail.getAsJsonObject("reads");
            JsonObject replies = mail.getAsJsonObject("replies");
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (String id : receivers(mail)) {
                JsonObject reader = reader(call.data, id);
                if (reads.has(id)) {
                    reader.addProperty("readTime", reads.get(id).getAsString());
                    if (replies.has(id)) {
                        reader.addProperty("content", str(replies.getAsJsonObject(id), "content"));
                    }
                    read.add(reader);
                } else {
                    unread.add(reader);
                }
            }
            String type = call.str("type");
            int page = pageOf(call);
            JsonObject body = new JsonObject();
            body.addProperty("total", read.size() + unread.size());
            body.addProperty("readNum", read.size());
            body.addProperty("unreadNum", unread.size());
            if (!"2".equals(type)) {
                body.add("readList", page(read, page));
            }
            if (!"1".equals(type)) {
                body.add("unreadList", page(unread, page));
            }
            return body;
        });
        // A1008: sends a mail or notice to the chosen receivers (groups stand for all their people).
        server.code("A1008", call -> {
            JsonObject user = call.user();
            if (call.str("content").trim().isEmpty()) {
                throw new BackendServer.Refusal(400, "content is empty");
            }
            String mailType = call.str("mailType");
            if ("1".equals(mailType) && call.str("title").trim().isEmpty()) {
                throw new BackendServer.Refusal(400, "title is empty");
            }
            Set<String> to = new LinkedHashSet<>();
            JsonElement menus = call.body.get("menus");
            if (menus != null && menus.isJsonArray()) {
                for (JsonElement e : menus.getAsJsonArray()) {
                    collectPeople(call.data, str(e.getAsJsonObject(), "code"), to);
                }
            }
            to.remove(str(user, "userId"));
            if (to.isEmpty()) {
                throw new BackendServer.Refusal(400, "no receivers");
            }
            JsonArray mails = call.data.table("si_mails");
            JsonObject mail = new JsonObject();
            mail.addProperty("mailId", "m" + (mails.size() + 1001));
            mail.addProperty("mailType", mailType);
            mail.addProperty("title", call.str("title"));
            mail.addProperty("content", call.str("content").trim());
            mail.addProperty("userId", str(user, "userId"));
            mail.addProperty("name", str(user, "name"));
            mail.addProperty("post", str(user, "post"));
            mail.addProperty("orgName", str(user, "orgName"));
            mail.addProperty("sendTime", now());
            mail.addProperty("status", "0");
            JsonArray attachments = new JsonArray();
            JsonElement files = call.body.get("files");
            if (files != null && files.isJsonArray()) {
                for (JsonElement f : files.getAsJsonArray()) {
                    JsonObject a = f.getAsJsonObject().deepCopy();
                    a.addProperty("attachmentId", "a" + (attachments.size() + 1));
                    attachments.add(a);
                }
            }
            mail.add("attachment", attachments);
            JsonArray receivers = new JsonArray();
            for (String id : to) {
                receivers.add(id);
            }
            mail.add("receivers", receivers);
            mail.add("reads", new JsonObject());
            mail.add("replies", new JsonObject());
            mails.add(mail);
            JsonObject body = new JsonObject();
            body.addProperty("mailId", str(mail, "mailId"));
            return body;
        });
        // A1009: withdraws (repeals) one's own mail or notice.
        server.code("A1009", call -> {
            JsonObject user = call.user();
            JsonObject mail = call.data.find("si_mails", "mailId", call.str("mailId"));
            if (mail == null) {
                throw new BackendServer.Refusal(404, "no such mail");
            }
            if (!str(user, "userId").equals(str(mail, "userId"))) {
                throw new BackendServer.Refusal(403, "only the sender may withdraw it");
            }
            if (REPEALED.equals(str(mail, "status"))) {
                throw new BackendServer.Refusal(409, "already withdrawn");
            }
            mail.addProperty("status", REPEALED);
            return null;
        });
        // A1050: a receiver's reply to a mail or notice.
        server.code("A1050", call -> {
            JsonObject user = call.user();
            String userId = str(user, "userId");
            JsonObject mail = call.data.find("si_mails", "mailId", call.str("mailId"));
            if (mail == null) {
                throw new BackendServer.Refusal(404, "no such mail");
            }
            if (!receivers(mail).contains(userId)) {
                throw new BackendServer.Refusal(403, "not a receiver");
            }
            if (REPEALED.equals(str(mail, "status"))) {
                throw new BackendServer.Refusal(409, "withdrawn");
            }
            if (call.str("content").trim().isEmpty()) {
                throw new BackendServer.Refusal(400, "content is empty");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("content", call.str("content").trim());
            reply.addProperty("time", now());
            mail.getAsJsonObject("replies").add(userId, reply);
            if (!mail.getAsJsonObject("reads").has(userId)) {
                mail.getAsJsonObject("reads").addProperty(userId, now());
            }
            return null;
        });

        // A1041: one page of the templates one may use: the shared ones and one's own.
        server.code("A1041", call -> {
            JsonObject user = call.user();
            String type = call.str("templateType");
            JsonArray rows = new JsonArray();
            JsonArray all = call.data.table("si_templates");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i).getAsJsonObject();
                boolean shared = "1".equals(str(t, "templateType"));
                if (!shared && !str(user, "userId").equals(str(t, "userId"))) {
                    continue;
                }
                if (type.isEmpty() || "0".equals(type) || type.equals(str(t, "templateType"))) {
                    rows.add(template(t));
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", page(rows, pageOf(call)));
            return body;
        });
        // A1042: adds one's own template.
        server.code("A1042", call -> {
            JsonObject user = call.user();
            String content = call.str("templateContent").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Refusal(400, "content is empty");
            }
            JsonArray all = call.data.table("si_templates");
            int next = 1;
            for (JsonElement e : all) {
                next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "templateId").substring(1)) + 1);
            }
            JsonObject t = new JsonObject();
            t.addProperty("templateId", "t" + next);
            t.addProperty("templateType", "1".equals(call.str("templateType")) ? "1" : "2");
            t.addProperty("templateContent", content);
            t.addProperty("userId", str(user, "userId"));
            all.add(t);
            JsonObject body = new JsonObject();
            body.addProperty("templateId", str(t, "templateId"));
            return body;
        });
        // A1043: deletes one's own templates (ids joined by commas): all of them, or none.
        server.code("A1043", call -> {
            JsonObject user = call.user();
            List<JsonObject> found = new ArrayList<>();
            for (String id : call.str("templateId").split(",")) {
                found.add(ownTemplate(call, user, id.trim()));
            }
            JsonArray all = call.data.table("si_templates");
            for (JsonObject t : found) {
                all.remove(t);
            }
            return null;
        });
        // A1044: changes one's own template.
        server.code("A1044", call -> {
            JsonObject user = call.user();
            JsonObject t = ownTemplate(call, user, call.str("templateId"));
            String content = call.str("templateContent").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Refusal(400, "content is empty");
            }
            t.addProperty("templateContent", content);
            return null;
        });

        // A1015: a teacher's courses.
        server.code("A1015", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.data.table("si_courses")) {
                if (call.str("userId").equals(str(e.getAsJsonObject(), "userId"))) {
                    rows.add(e.deepCopy());
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", rows);
            return body;
        });
        // A1047: a class's courses on a day (each course names the weekdays it is taught, 1 = Monday).
        server.code("A1047", call -> {
            call.user();
            int weekday = weekday(call.str("date"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.data.table("si_courses")) {
                JsonObject c = e.getAsJsonObject();
                if (call.str("classId").equals(str(c, "classId")) && teaches(c, weekday)) {
                    rows.add(c.deepCopy());
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", rows);
            return body;
        });
        // A1013: the homework of a course on a day; a reader who is not its teacher is marked read.
        server.code("A1013", call -> {
            JsonObject user = call.user();
            JsonObject course = course(call);
            String date = call.str("date");
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.data.table("si_homework")) {
                JsonObject h = e.getAsJsonObject();
                if (str(course, "teacherCourseId").equals(str(h, "teacherCourseId")) && str(h, "sendTime").startsWith(date)) {
                    JsonObject row = h.deepCopy();
                    row.remove("teacherCourseId");
                    rows.add(row);
                }
            }
            String userId = str(user, "userId");
            if (!userId.equals(str(course, "userId")) && homeworkRead(call.data, course, date, userId) == null) {
                JsonObject read = new JsonObject();
                read.addProperty("teacherCourseId", str(course, "teacherCourseId"));
                read.addProperty("date", date);
                read.addProperty("userId", userId);
                read.addProperty("readTime", now());
                call.data.table("si_homework_reads").add(read);
            }
            JsonObject body = new JsonObject();
            body.add("list", rows);
            return body;
        });
        // A1012: the course's teacher gives homework (text, or a picture's address).
        server.code("A1012", call -> {
            JsonObject user = call.user();
            JsonObject course = course(call);
            if (!str(user, "userId").equals(str(course, "userId"))) {
                throw new BackendServer.Refusal(403, "not this course's teacher");
            }
            if (call.str("content").trim().isEmpty()) {
                throw new BackendServer.Refusal(400, "content is empty");
            }
            JsonObject h = new JsonObject();
            h.addProperty("teacherCourseId", str(course, "teacherCourseId"));
            h.addProperty("userId", str(user, "userId"));
            h.addProperty("name", str(user, "name"));
            h.addProperty("portraitUrl", str(user, "portraitUrl"));
            h.addProperty("type", call.str("type"));
            h.addProperty("content", call.str("content").trim());
            h.addProperty("audioLen", call.body.has("audioLen") ? call.body.get("audioLen").getAsInt() : 0);
            h.addProperty("sendTime", now());
            call.data.table("si_homework").add(h);
            return null;
        });
        // A1014: who of the course's class read its homework of a day (its teacher only).
        server.code("A1014", call -> {
            JsonObject user = call.user();
            JsonObject course = course(call);
            if (!str(user, "userId").equals(str(course, "userId"))) {
                throw new BackendServer.Refusal(403, "not this course's teacher");
            }
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (JsonElement e : call.data.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!inClass(u, str(course, "classId")) || str(u, "userId").equals(str(course, "userId"))) {
                    continue;
                }
                JsonObject r = new JsonObject();
                r.addProperty("userId", str(u, "userId"));
                r.addProperty("name", str(u, "name"));
                r.addProperty("portraitUrl", str(u, "portraitUrl"));
                JsonObject mark = homeworkRead(call.data, course, call.str("date"), str(u, "userId"));
                if (mark != null) {
                    r.addProperty("readTime", str(mark, "readTime"));
                    read.add(r);
                } else {
                    unread.add(r);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("total", read.size() + unread.size());
            body.addProperty("readNum", read.size());
            body.addProperty("unreadNum", unread.size());
            body.add("readList", read);
            body.add("unreadList", unread);
            return body;
        });

        // A1018: the classes (by grade) of a school, and for the whole-school scope its own group.
        server.code("A1018", call -> {
            JsonObject user = call.user();
            String orgId = call.str("organizationId").isEmpty() ? str(user, "organizationId") : call.str("organizationId");
            JsonObject org = call.data.find("si_orgs", "organizationId", orgId);
            if (org == null) {
                throw new BackendServer.Refusal(404, "no such school");
            }
            JsonObject body = new JsonObject();
            if ("A".equals(call.str("type"))) {
                JsonObject group = new JsonObject();
                group.addProperty("organizationId", orgId);
                group.addProperty("orgName", str(org, "orgName"));
                body.add("teacherGroup", group);
            }
            body.add("grades", org.get("grades").deepCopy());
            return body;
        });
        // A1019: a page of the attendance of a day: of one person, or of a class or school.
        server.code("A1019", call -> {
            call.user();
            String userId = call.str("userId");
            String scope = call.str("organizationId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.data.table("si_attendance")) {
                JsonObject a = e.getAsJsonObject();
                if (!call.str("date").equals(str(a, "date"))) {
                    continue;
                }
                boolean match = userId.isEmpty()
                        ? scope.equals(str(a, "classId")) || scope.equals(str(a, "organizationId"))
                        : userId.equals(str(a, "userId"));
                if (match) {
                    rows.add(attendanceView(a));
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", page(rows, pageOf(call)));
            return body;
        });
        // A1021: changes a day's attendance status: a parent only asks leave on his own record, a
        // teacher or head sets the statuses of the records of others.
        server.code("A1021", call -> {
            JsonObject user = call.user();
            String status = call.str("status");
            String target = call.str("userId");
            boolean own = target.equals(str(user, "userId"));
            int authority = user.get("authorityType").getAsInt();
            if (authority < 2 && !(own && PARENT_STATUSES.contains(status))) {
                throw new BackendServer.Refusal(403, "not allowed");
            }
            if (authority >= 2 && !TEACHER_STATUSES.contains(status) && !PARENT_STATUSES.contains(status)) {
                throw new BackendServer.Refusal(400, "unknown status");
            }
            JsonObject row = null;
            for (JsonElement e : call.data.table("si_attendance")) {
                JsonObject a = e.getAsJsonObject();
                if (target.equals(str(a, "userId")) && call.str("date").equals(str(a, "date"))) {
                    row = a;
                }
            }
            if (row == null) {
                JsonObject person = call.data.find("users", "userId", target);
                if (person == null) {
                    throw new BackendServer.Refusal(404, "no such user");
                }
                row = new JsonObject();
                row.addProperty("userId", target);
                row.addProperty("name", str(person, "name"));
                row.addProperty("date", call.str("date"));
                row.addProperty("organizationId", str(person, "organizationId"));
                JsonArray classes = person.getAsJsonArray("classes");
                row.addProperty("classId", classes == null || classes.size() == 0 ? ""
                        : str(classes.get(0).getAsJsonObject(), "classId"));
                row.add("detail", new JsonArray());
                call.data.table("si_attendance").add(row);
            }
            row.addProperty("status", status);
            row.addProperty("lastUpdatedTime", now());
            row.addProperty("lastUpdatedUserId", str(user, "userId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("time", now().substring(11, 16));
            detail.addProperty("type", "U");
            detail.addProperty("status", status);
            detail.addProperty("updatedUserName", str(user, "name"));
            row.getAsJsonArray("detail").add(detail);
            return null;
        });
        // A1075: a class's timetable of a day.
        server.code("A1075", call -> {
            call.user();
            int weekday = weekday(call.str("date"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.data.table("si_timetable")) {
                JsonObject t = e.getAsJsonObject();
                if (call.str("organizationId").equals(str(t, "classId")) && weekday == t.get("weekday").getAsInt()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", call.str("date"));
                    row.addProperty("courseName", str(t, "courseName"));
                    row.addProperty("courseIndex", str(t, "courseIndex"));
                    rows.add(row);
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", rows);
            return body;
        });
    }

    private static JsonObject mailPage(BackendServer.Call call, boolean inbox) throws BackendServer.Refusal {
        JsonObject user = call.user();
        String userId = str(user, "userId");
        String type = call.str("type");
        JsonArray rows = new JsonArray();
        JsonArray all = call.data.table("si_mails");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject mail = all.get(i).getAsJsonObject();
            String mailType = str(mail, "mailType");
            boolean kind = "1".equals(type) ? "1".equals(mailType) : !"1".equals(mailType);
            boolean mine = inbox ? receivers(mail).contains(userId) : userId.equals(str(mail, "userId"));
            if (kind && mine) {
                rows.add(mailView(mail, userId));
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", page(rows, pageOf(call)));
        return body;
    }

    private static JsonObject visibleMail(BackendServer.Call call, String userId) throws BackendServer.Refusal {
        JsonObject mail = call.data.find("si_mails", "mailId", call.str("mailId"));
        if (mail == null) {
            throw new BackendServer.Refusal(404, "no such mail");
        }
        if (!userId.equals(str(mail, "userId")) && !receivers(mail).contains(userId)) {
            throw new BackendServer.Refusal(403, "not yours");
        }
        return mail;
    }

    /** A mail as the app reads it, with the reader's own read state and reply. */
    private static JsonObject mailView(JsonObject mail, String userId) {
        JsonObject view = mail.deepCopy();
        view.remove("receivers");
        view.remove("reads");
        view.remove("replies");
        view.addProperty("readStatus", mail.getAsJsonObject("reads").has(userId) ? "1" : "0");
        JsonObject replies = mail.getAsJsonObject("replies");
        if (replies.has(userId)) {
            view.addProperty("replyContent", str(replies.getAsJsonObject(userId), "content"));
            view.addProperty("replyTime", str(replies.getAsJsonObject(userId), "time"));
        }
        return view;
    }

    private static List<String> receivers(JsonObject mail) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : mail.getAsJsonArray("receivers")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static JsonObject reader(Data data, String userId) {
        JsonObject u = data.find("users", "userId", userId);
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("name", u == null ? userId : str(u, "name"));
        r.addProperty("orgName", u == null ? "" : str(u, "orgName"));
        r.addProperty("post", u == null ? "" : str(u, "post"));
        r.addProperty("portraitUrl", u == null ? "" : str(u, "portraitUrl"));
        return r;
    }

    /** The people a receiver node stands for: itself when a person, else all below it. */
    private static void collectPeople(Data data, String code, Set<String> out) {
        JsonObject node = data.find("si_receivers", "code", code);
        if (node == null) {
            return;
        }
        if ("P".equals(str(node, "type"))) {
            out.add(code);
            return;
        }
        for (JsonElement e : data.table("si_receivers")) {
            if (code.equals(str(e.getAsJsonObject(), "parent"))) {
                collectPeople(data, str(e.getAsJsonObject(), "code"), out);
            }
        }
    }

    private static JsonObject receiver(JsonObject node) {
        JsonObject r = node.deepCopy();
        r.remove("parent");
        r.remove("group");
        return r;
    }

    private static JsonObject group(String name, JsonArray members) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.add("array", members);
        return g;
    }

    private static JsonObject template(JsonObject t) {
        JsonObject view = t.deepCopy();
        view.remove("userId");
        return view;
    }

    private static JsonObject ownTemplate(BackendServer.Call call, JsonObject user, String id) throws BackendServer.Refusal {
        JsonObject t = call.data.find("si_templates", "templateId", id);
        if (t == null) {
            throw new BackendServer.Refusal(404, "no such template");
        }
        if ("1".equals(str(t, "templateType")) || !str(user, "userId").equals(str(t, "userId"))) {
            throw new BackendServer.Refusal(403, "only one's own templates may be changed");
        }
        return t;
    }

    private static JsonObject course(BackendServer.Call call) throws BackendServer.Refusal {
        JsonObject course = call.data.find("si_courses", "teacherCourseId", call.str("teacherCourseId"));
        if (course == null) {
            throw new BackendServer.Refusal(404, "no such course");
        }
        return course;
    }

    private static JsonObject homeworkRead(Data data, JsonObject course, String date, String userId) {
        for (JsonElement e : data.table("si_homework_reads")) {
            JsonObject r = e.getAsJsonObject();
            if (str(course, "teacherCourseId").equals(str(r, "teacherCourseId")) && date.equals(str(r, "date"))
                    && userId.equals(str(r, "userId"))) {
                return r;
            }
        }
        return null;
    }

    private static boolean inClass(JsonObject user, String classId) {
        JsonArray classes = user.getAsJsonArray("classes");
        if (classes != null) {
            for (JsonElement c : classes) {
                if (classId.equals(str(c.getAsJsonObject(), "classId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean teaches(JsonObject course, int weekday) {
        for (JsonElement d : course.getAsJsonArray("weekdays")) {
            if (d.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    /** A day's record as the app reads it; "currentDate" (the server's day) lets it tell today's. */
    private static JsonObject attendanceView(JsonObject a) {
        JsonObject view = a.deepCopy();
        view.addProperty("currentDate", now().substring(0, 10));
        for (JsonElement d : view.getAsJsonArray("detail")) {
            JsonObject detail = d.getAsJsonObject();
            detail.addProperty("userId", str(a, "userId"));
            detail.addProperty("name", str(a, "name"));
            detail.addProperty("date", str(a, "date"));
        }
        return view;
    }

    /** 1 = Monday ... 7 = Sunday; refused when the date is not yyyy-MM-dd. */
    private static int weekday(String date) throws BackendServer.Refusal {
        try {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            int d = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            return d == 0 ? 7 : d;
        } catch (java.text.ParseException e) {
            throw new BackendServer.Refusal(400, "bad date");
        }
    }

    private static int pageOf(BackendServer.Call call) {
        JsonElement p = call.body.get("page");
        return p == null || p.isJsonNull() ? 1 : Math.max(1, p.getAsInt());
    }

    private static JsonArray page(JsonArray rows, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < rows.size() && i < page * PAGE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
