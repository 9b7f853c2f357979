/*
 * Handles the reply to the course lookup started by BaiduPushReceiver.openCourseHomework and opens
 * a screen for the tapped homework push. A reply whose header code is not 200 sends the user to
 * CourseListActivity. Otherwise the body is turned into a Course, and HomeworkActivity is started
 * with it, the pushed date and a short title date. Transport failures and malformed JSON are only
 * logged, so no screen opens in those cases.
 */
package com.norvero.receiver;

import android.content.Context;
import android.content.Intent;

import com.common.entity.CUser;
import com.common.util.DateFormatUtils;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolinfo.CourseListActivity;
import com.norvero.schoolinfo.HomeworkActivity;
import com.norvero.schoolinfo.entity.Course;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class CourseInfoCallback extends RequestCallBack<String> {

    final BaiduPushReceiver receiver;
    final Context context;
    /**
     * Pushed date in yyyy-MM-dd form, passed through unchanged as the date extra.
     */
    final String date;

    CourseInfoCallback(BaiduPushReceiver receiver, Context context, String date) {
        this.receiver = receiver;
        this.context = context;
        this.date = date;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.debug(BaiduPushReceiver.TAG, "onSuccess responseInfo.result=" + result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            final int responseCode;
            JSONObject header = jsonObject.getJSONObject("header");
            // optInt gives 0 when code is absent, which also leads to the course list; a missing
            // header object instead throws and opens nothing.
            responseCode = header.optInt("code");
            if (responseCode != 200) {
                //转课程表页面
                Intent inter = new Intent(context, CourseListActivity.class);
                inter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inter);
                return;
            }

            JSONObject body = jsonObject.getJSONObject("body");
            // Gson maps the body's fields onto Course by name, and the whole object is put into
            // the intent as the course extra.
            Course course = new Gson().fromJson(body.toString(), Course.class);
            //转进homework
            Intent intent = new Intent(context, HomeworkActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            CUser currentUser = CUser.getCurrentUser();

            intent.putExtra("course", course);
            // A body without userId, or no signed-in user, marks the course as not the
            // user's own.
            intent.putExtra("is_my_class", currentUser != null && course.userId != null
                    && course.userId.equals(currentUser.userId));
            intent.putExtra("date", date);

            String titleDate = "";
            final String displayDateFormat = "MM-dd";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                // The title shows only month and day: the yyyy-MM-dd input is reformatted as
                // MM-dd. If parsing fails, title_date is empty and the homework screen still
                // opens.
                Date d = format.parse(date);
                titleDate = DateFormatUtils.format(displayDateFormat, d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            intent.putExtra("title_date", titleDate);
            context.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        Logger.debug(BaiduPushReceiver.TAG, "onStart");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only logs, so the tapped notification leads to no screen.
        Logger.error(BaiduPushReceiver.TAG, "onFailure msg=" + msg);
    }

}
