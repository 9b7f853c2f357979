/*
 * Builds the JSON request strings for the information module's server calls. Each public method
 * creates an object whose "header" comes from the inherited builderHeader with a fixed request
 * code, and whose "body" holds that method's arguments. It then logs the JSON and returns it as a
 * string. Only one instance exists, and getInstance stores the caller's context in a static field
 * that the getContext override hands back. Apart from that context, the methods keep no state, so
 * they can be called in any order and any number of times.
 */
package com.norvero.schoolinfo.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息管理模块接口交互参数封装类
 */
public class InfoParamsBuilder extends BaseParamsBuilder {

    /**
     * Log tag under which every built request is printed.
     */
    private static final String TAG = InfoParamsBuilder.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance, so every caller shares it.
     */
    private static InfoParamsBuilder ourInstance = new InfoParamsBuilder();
    /**
     * Static and shared by every caller: each getInstance call replaces it, and it stays null
     * until getInstance is first called.
     */
    private static Context context;

    private InfoParamsBuilder() {
    }

    /**
     * 获取本类单例实例
     *
     * @param context 上下文
     * @return 本类实例
     */
    public static InfoParamsBuilder getInstance(Context context) {
        // Overwritten on every call, not just the first, so the latest caller's context is the one
        // getContext returns for all later builds.
        InfoParamsBuilder.context = context;
        return ourInstance;
    }

    /**
     * A1042：添加模板
     */
    public String addTemplate(String templateType, String templateContent) {
        // Every builder has this shape: header from the request code, then a body of the
        // arguments. With Android's org.json, putting a null String removes the key, so a null
        // templateType or templateContent is simply absent from the body.
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1042"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("templateType", templateType);
            bodyObject.put("templateContent", templateContent);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole request, body content included, is logged under TAG before being returned.
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1018：班级考勤过滤器
     */
    public String attendanceFilter(String organizationId, String type) {
        JSONObject object = new JSONObject();
        try {
            // Both arguments are copied into the body unchanged; nothing here checks that they are
            // non-empty.
            object.put("header", builderHeader("A1018"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("organizationId", organizationId);
            bodyObject.put("type", type);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1019：查询考勤记录
     */
    public String attendanceList(String organizationId, String userId, String date, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1019"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("organizationId", organizationId);
            bodyObject.put("userId", userId);
            bodyObject.put("date", date);
            // page is an int, so it is always present and is serialized as a JSON number, unlike
            // the string fields beside it.
            bodyObject.put("page", page);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1043：删除模板
     */
    public String deleteTemplate(String templateId) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1043"));
            JSONObject bodyObject = new JSONObject();
            // The body carries only the id; a null templateId leaves the body as an empty object.
            bodyObject.put("templateId", templateId);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1044：编辑模板
     */
    public String editTemplate(String templateId, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1044"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("templateId", templateId);
            // The new text goes under templateContent, the same key addTemplate uses, even though
            // the parameter here is named content.
            bodyObject.put("templateContent", content);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * 获取上下文实例
     *
     * @return 上下文
     */
    @Override
    protected Context getContext() {
        // Returns whatever context the most recent getInstance call stored, or null if none has
        // been made.
        return context;
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    @Override
    protected String getUserId() {
        // Read from CUser on every call rather than cached, so it reflects whichever user is
        // current at that moment.
        return CUser.getCurrentUser().userId;
    }

    /**
     * A1013：老师端--作业详情
     */
    public String homeworkDetail(String teacherCourseId, String date) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1013"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("teacherCourseId", teacherCourseId);
            bodyObject.put("date", date);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1014：老师端--作业阅读详情
     */
    public String homeworkReadDetail(String teacherCourseId, String date) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1014"));
            JSONObject bodyObject = new JSONObject();
            // Same body as homeworkDetail; only the request code differs.
            bodyObject.put("teacherCourseId", teacherCourseId);
            bodyObject.put("date", date);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1004：查看收件箱
     */
    public String inMail(String type, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1004"));

            JSONObject bodyObject = new JSONObject();
            // Same body layout as outMail; the two differ only in request code.
            bodyObject.put("type", type);
            bodyObject.put("page", page);

            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1049：获取课程信息
     */
    public String loadCourseInfo(String teacherCourseId) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1049"));

            JSONObject bodyObject = new JSONObject();
            // Only the course id is sent; no date or page accompanies it.
            bodyObject.put("teacherCourseId", teacherCourseId);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1075：查询时间轴上的消息
     */
    public String loadTimetable(String organizationId, String date) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1075"));

            JSONObject bodyObject = new JSONObject();
            // Both values are passed through as given; no date format is checked here.
            bodyObject.put("organizationId", organizationId);
            bodyObject.put("date", date);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1009：消息详情--来自消息推送提醒
     */
    public String mailDetail(String key) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1009"));
            JSONObject bodyJson = new JSONObject();
            // The key argument is sent as mailId. This one-argument overload has no from field and
            // uses a different request code from the two-argument overload below.
            bodyJson.put("mailId", key);
            object.put("body", bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1006：查看消息内容详情
     */
    public String mailDetail(String key, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1006"));
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("mailId", key);
            // The type argument is sent under the key from, not type.
            bodyJson.put("from", type);
            object.put("body", bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1007：获取消息已读未读人员
     */
    public String mailReadDetail(String mailId, String type, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1007"));
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("mailId", mailId);
            bodyJson.put("type", type);
            // type goes out as the given string and page as a JSON number.
            bodyJson.put("page", page);
            object.put("body", bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1003：获取消息接收人列表（收件人）
     */
    public String mailReceivers(String organization, String type, boolean hasOrgName) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1003"));
            JSONObject bodyJson = new JSONObject();
            // A null or empty organization leaves parentMenu out of the body entirely.
            if (!TextUtils.isEmpty(organization)) {
                // organization must be JSON object text: it is parsed and nested as an object, not
                // stored as a string. Malformed text throws JSONException here, the catch swallows
                // it, and the returned string then holds only the header with no body.
                bodyJson.put("parentMenu", new JSONObject(organization));
            }
            bodyJson.put("type", type);
            // The boolean is sent as a number: true gives 1, false gives 0.
            bodyJson.put("recursion", hasOrgName ? 1 : 0);
            object.put("body", bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1005：查看发件箱
     */
    public String outMail(String type, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1005"));

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("type", type);
            bodyObject.put("page", page);

            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1050：回复消息
     */
    public String replyMail(String mailId, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1050"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("mailId", mailId);
            bodyObject.put("content", content);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1012：老师端--布置作业
     */
    public String sendHomework(String teacherCourseId, String type, String content, int audioLen) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1012"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("teacherCourseId", teacherCourseId);
            bodyObject.put("type", type);
            bodyObject.put("content", content);
            // audioLen is sent only when positive. A value of 0 or below leaves the key absent,
            // while 15 is sent as 15.
            if (audioLen > 0) {
                bodyObject.put("audioLen", audioLen);
            }
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1008：发送消息
     */
    public String sendMail(String mailTitle, String content, JSONArray files, JSONArray receiver, String mailType) {
        JSONObject object = new JSONObject();
        try {
            // files and receiver are nested as JSON arrays as given, and receiver goes out under
            // the key menus. A null array drops its key from the body.
            object.put("header", builderHeader("A1008"));
            JSONObject bodyJson = new JSONObject();
            /*消息标题*/
            bodyJson.put("title", mailTitle);
            /*内容*/
            bodyJson.put("content", content);
            /*附件文件ID*/
            bodyJson.put("files", files);
            /*消息接收人列表*/
            bodyJson.put("menus", receiver);
            /*消息类型*/
            bodyJson.put("mailType", mailType);
            object.put("body", bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1016：学生端--根据班级编号获取课程列表
     */
    public String studentCourse(String classId) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1016"));
            JSONObject bodyObject = new JSONObject();
            // Only the class id is sent; studentCourseNew adds a date and uses another request
            // code.
            bodyObject.put("classId", classId);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1047：学生端查询课表
     */
    public String studentCourseNew(String classId, String date) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1047"));

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("classId", classId);
            // Differs from studentCourse by the extra date field and its request code.
            bodyObject.put("date", date);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1015：老师端--根据老师id查询老师课程列表
     */
    public String teacherCourse(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1015"));

            JSONObject bodyObject = new JSONObject();
            // The id comes from the argument, not from getUserId, so the body holds whatever id
            // the caller passes.
            bodyObject.put("userId", userId);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1041：查看模板列表
     */
    public String templateList(String templateType, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1041"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("templateType", templateType);
            // page is always present as a number; a null templateType drops only that key.
            bodyObject.put("page", page);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }

    /**
     * A1021：修改考勤状态
     */
    public String updateAttendance(String userId, String date, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("header", builderHeader("A1021"));
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("userId", userId);
            bodyObject.put("date", date);
            // The type parameter is sent under the key status, not type.
            bodyObject.put("status", type);
            object.put("body", bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, object.toString());
        return object.toString();
    }
}
