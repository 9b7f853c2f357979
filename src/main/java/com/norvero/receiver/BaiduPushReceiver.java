/*
 * Handles push-service callbacks: it registers the device channel, counts incoming pushes per
 * module, and sends a tapped notification to the matching screen. Each handled push is read for an
 * integer code, which is collapsed into a module number with (code - 1) / 8 + 1. Codes 1–8 give
 * module 1, codes 9–16 give module 2, and so on, and onMessage, onNotificationArrived and
 * onNotificationClicked all use this same mapping. A successful bind stores the channel id and
 * posts it to the server. A tapped homework push first fetches course details and leaves it to
 * CourseInfoCallback to open a screen once the response arrives.
 */
package com.norvero.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.common.util.PreferenceHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.PushInfo;
import com.norvero.homeworkhelper.ProblemDetailActivity;
import com.norvero.schoolinfo.AttendanceActivity;
import com.norvero.schoolinfo.InfoDetailActivity;
import com.norvero.schoolinfo.MailDetailActivity;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.settings.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends PushMessageReceiver {

    static final String TAG = BaiduPushReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        Logger.debug(TAG, "onBind channel id is " + channelId);
        // An errorCode of 0 is the success case; any other value is only logged, so no token is
        // stored or uploaded.
        if (errorCode == 0) {
            // 绑定成功
            PreferenceHelper.putString(context, "prefs_token", "token", channelId);
            // The channel id is saved locally (preferences file prefs_token, key token) before the
            // upload, so it is kept even if the upload request fails.
            uploadPushToken(context, channelId);

        } else {
            Logger.error(TAG, "on bind error !!! errorCode=" + errorCode);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
                          List<String> failedTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Logger.debug(TAG, "onMessage message " + message);
        Logger.debug(TAG, "onMessage customContentString " + customContentString);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // In a message body the code sits inside a nested custom_content object; a message
            // without that object is ignored without error.
            JSONObject custom_content = jsonObject.optJSONObject("custom_content");
            if (custom_content != null) {
                // getInt throws if code is absent or not numeric, and the catch below then skips
                // the counter update.
                final int code = custom_content.getInt("code");
                // Example: code 17 gives 16 / 8 + 1 = 3. A code of 0 also yields module 1, because
                // Java integer division truncates -1 / 8 to 0.
                PushInfo.increase(context, (code - 1) / 8 + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        Logger.debug(TAG, "onNotificationArrived " + customContentString);

        // Unlike onMessage, the custom content string is itself the JSON object holding code; a
        // null or empty string skips counting entirely.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customeJson = null;
            try {
                customeJson = new JSONObject(customContentString);
                int code = customeJson.getInt("code");
                PushInfo.increase(context, (code - 1) / 8 + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {

        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
        Logger.debug(TAG, "onNotificationClicked " + notifyString);

        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customeJson = null;
            try {
                customeJson = new JSONObject(customContentString);
                int code = customeJson.getInt("code");
                // Uses the same mapping as the counters, e.g. code 49 gives 48 / 8 + 1 = 7. A
                // module with no matching case falls through the switch and opens nothing.
                final int module = (code - 1) / 8 + 1;
                switch (module) {
                    // School news and school show pushes open no screen when tapped.
                    case PushInfo.TYPE_SCHOOL_NEWS:
                        break;

                    case PushInfo.TYPE_SCHOOL_SHOW:
                        String recentMsgId = customeJson.optString("recentMsgId");
                        break;

                    case PushInfo.TYPE_ATTENDANCE: //展示指定日期的考勤
                        String userId = customeJson.optString("userId");
                        String dateString = customeJson.optString("date");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = null;
                        try {
                            // If date is missing or not in yyyy-MM-dd form, parsing fails, date
                            // stays null and a null extra is sent; AttendanceActivity then falls
                            // back to the current day.
                            date = format.parse(dateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Intent attendanceIntent = new Intent(context, AttendanceActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a receiver context rather than an Activity; CLEAR_TOP removes any
                        // activities stacked above an existing instance.
                        attendanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        attendanceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        attendanceIntent.putExtra("date", date);
                        context.startActivity(attendanceIntent);
                        break;

                    case PushInfo.TYPE_HOMEWORK: //当日的课程表
                        String teacher_course_id = customeJson.optString("teacherCourseId");
                        String homeworkDate = customeJson.optString("date");
                        // The screen opens asynchronously: openCourseHomework fetches the course
                        // first, and CourseInfoCallback picks the destination from the reply.
                        openCourseHomework(context, teacher_course_id, homeworkDate);
                        break;

                    case PushInfo.TYPE_SCHOOL_INTERACTION:
                        String mailId = customeJson.optString("mailId");
                        String from = customeJson.optString("from");
                        // A from value of S maps to type 0; any other value, including a missing
                        // from, maps to 1.
                        int type = "S".equals(from) ? 0 : 1;

                        Intent infoIntent = new Intent(context, InfoDetailActivity.class);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.putExtra("mail_id", mailId);
                        infoIntent.putExtra("type", type);
                        context.startActivity(infoIntent);
                        break;

                    case PushInfo.TYPE_SCHOOL_BROADCAST:
                        String emailId = customeJson.optString("mailId");
                        String emailFrom = customeJson.optString("from");
                        // Same S-to-0 rule as the interaction case, but the mail id goes to
                        // MailDetailActivity instead of InfoDetailActivity.
                        int emailType = "S".equals(emailFrom) ? 0 : 1;

                        Intent emailIntent = new Intent(context, MailDetailActivity.class);
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        emailIntent.putExtra("mail_id", emailId);
                        emailIntent.putExtra("type", emailType);
                        context.startActivity(emailIntent);
                        break;

                    case PushInfo.TYPE_HOMEWORK_HELPER:
                        String problemId = customeJson.optString("problemId");
                        String problemUserId = customeJson.optString("userId");

                        CUser user = CUser.getCurrentUser();
                        boolean isMyProblem = false;
                        // isMine is true only when the push names a user id equal to the signed-in
                        // user's id; a missing userId always opens the problem as someone else's.
                        if (!TextUtils.isEmpty(problemUserId) && problemUserId.equals(user.userId)) {
                            isMyProblem = true;
                        }
                        Intent problemIntent = new Intent(context, ProblemDetailActivity.class);
                        problemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        problemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        problemIntent.putExtra("problemId", problemId);
                        problemIntent.putExtra("isMine", isMyProblem);
                        context.startActivity(problemIntent);

                        // Codes 49 to 52 each map to module 7 by the formula above; only 52 does
                        // anything extra here, logging the code.
                        switch (code) {
                            case 49:

                                break;

                            case 50:

                                break;

                            case 51:

                                break;

                            case 52:
                                Logger.debug(TAG, "code = " + code);
                                break;

                            default:
                                break;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags,
                          List<String> failedTags, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    /**
     * Sends the channel id to the server. The JSON is built by EntryParamsBuilder with the flag B
     * and sent as the json query parameter. PushTokenCallback only logs the outcome, so a failed
     * upload is not retried here.
     */
    public void uploadPushToken(Context context, String pushToken) {
        Logger.debug(TAG, "send token is " + pushToken);
        String json = EntryParamsBuilder.getInstance(context)
                .bindOrUnbindPushToken(pushToken, "B");

        // This endpoint uses the ApiUrls base for /boss/appbase/, unlike the course lookup below,
        // which uses the AppPrefs default base.
        String url = ApiUrls.getBaseUrl("/boss/appbase/") + "A0009";
        Logger.debug(TAG, "url=" + url);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PushTokenCallback(this));
    }

    /**
     * Looks up the course for teacherCourseId at endpoint A1049. The date is not sent; it is
     * handed to CourseInfoCallback, which passes it to the homework screen and builds the screen's
     * title from it.
     */
    public void openCourseHomework(Context context, String teacherCourseId, String date) {
        String json = InfoParamsBuilder.getInstance(context).loadCourseInfo(teacherCourseId);
        String url = AppPrefs.getDefaultValue() + "A1049";
        Logger.debug(TAG, "url=" + url);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CourseInfoCallback(this, context, date));
    }
}
