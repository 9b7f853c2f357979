/*
 * Loads and shows the courses of one chosen day from the server, for the user's own class or for
 * another class picked through the filter. The day lives in selectedDate and the own-or-other
 * choice in showingMine. Each day change (previous, next or calendar pick) reloads with the same
 * showingMine value, so the list stays on the same source. The courses list is shared with the
 * adapter, so it is cleared and refilled in place. Tapping a course opens HomeworkActivity with
 * request code 100, and its returned course is marked as read.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.DateFormatUtils;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.Course;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.fragment.AttendanceFilterFragment;
import com.norvero.schoolinfo.fragment.CalendarDialogFragment;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.CourseAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 作业列表Activity
 */
public class CourseListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener
        ,CalendarDialogFragment.OnDateSelectedListener,AttendanceFilterFragment.OnFilterSelectedListener{
    static final String TAG = CourseListActivity.class.getSimpleName();

    LoadingDialog progressDialog;
    ToastHelper toaster;
    private LinearLayout dateLayout;
    private TextView dateText;
    private TextView orgNameText;
    private ListView listView;
    private TextView emptyView;

    /**
     * Shared with courseAdapter from initViews on, so it must be changed in place (clear, addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<Course> courses;
    private CourseAdapter courseAdapter;
    /**
     * Set in onCreate before initViews, because updateDateText and every loadCourseList call read
     * it.
     */
    private Date selectedDate;
    /**
     * Starts as the user's userId in onCreate and is replaced by the filter's pick; loadCourseList
     * reads it only when isMine is false.
     */
    String classId;
    /**
     * Remembers the source of the last load so the day controls reload the same one.
     */
    private boolean showingMine = true;

    private void loadCourseList(boolean isMine){
        // Stored before any early return, so the mode is remembered even when no request is sent.
        showingMine = isMine;
        CUser user = CUser.getCurrentUser();
        String json = "";
        String url = "";
        InfoParamsBuilder paramsBuilder = InfoParamsBuilder.getInstance(this);
        if(isMine){
            if(user.isStudent()){
                // A student without a class gets no request at all, and the list keeps whatever it
                // showed before.
                if(!user.hasClass()){
                    Logger.e(TAG, "This user has no class!!!");
                    return;
                }

                // Only the first of the student's classes is queried, for the selected day.
                json = paramsBuilder.studentCourseNew(user.classes.get(0).classId, DateFormatUtils.formatDate("yyyy-MM-dd", selectedDate.getTime()));
                url = AppPrefs.getBaseUrl() + "A1047";
            }else{
                // The teacher request carries no date, so changing the day sends the same query
                // again.
                json = paramsBuilder.teacherCourse(user.userId);
                url = AppPrefs.getBaseUrl() + "A1015";
            }
        }else{
            // Another class is always loaded with the student-style request, using the classId
            // chosen in the filter.
            json = paramsBuilder.studentCourseNew(classId, DateFormatUtils.formatDate("yyyy-MM-dd", selectedDate.getTime()));
            url = AppPrefs.getBaseUrl() + "A1047";
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);//不使用缓存

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new CourseLoadCallback(this));
    }

    void showCourses(JSONArray array){
        // Cleared first, so old courses disappear even when the new array is null.
        courses.clear();
        courseAdapter.notifyDataSetChanged();

        if(array == null || array.length() < 0){
            return;
        }

        Gson gson = new Gson();
        Type type = new CourseListType(this).getType();
        // Gson turns the JSON array text into Course objects using the generic list type.
        List<Course> list = gson.fromJson(array.toString(), type);
        courses.addAll(list);
        courseAdapter.notifyDataSetChanged();

        // The hint text is set only after a load that found nothing; for users who are neither
        // students nor at least TEACHER, the text stays as it was.
        if(courseAdapter.getCount() <= 0){
            CUser user = CUser.getCurrentUser();
            if(user.isStudent()){
                emptyView.setText(AppResourceIds.StringIds.hint_student_no_course);
            }else if(user.authorityType >= CUser.TEACHER){
                emptyView.setText(AppResourceIds.StringIds.hint_teacher_no_course);
            }
        }
    }

    private void initTitleBar(){
        TitleView titleView = (TitleView)findViewById(AppResourceIds.ViewIds.title_view);
        titleView.setTitle(AppResourceIds.StringIds.homework_info);

        CUser user = CUser.getCurrentUser();
        // The filter button is shown only from SCHOOL_MASTER upward. INVISIBLE still keeps its
        // space in the title bar.
        if(user.authorityType >= CUser.SCHOOL_MASTER){
            titleView.setRightVisibility(View.VISIBLE);
        }else{
            titleView.setRightVisibility(View.INVISIBLE);
        }
        titleView.setRightDrawable(AppResourceIds.DrawableIds.icon_filter);

        titleView.setLeftListener(new CloseCourseListListener(this));
        titleView.setRightListener(new CourseFilterListener(this));
    }

    private void initViews(){

        dateLayout = (LinearLayout)findViewById(AppResourceIds.ViewIds.layout_date);
        dateText = (TextView)findViewById(AppResourceIds.ViewIds.tv_date);
        orgNameText = (TextView)findViewById(AppResourceIds.ViewIds.tv_org_name);
        listView = (ListView)findViewById(AppResourceIds.ViewIds.list_view);
        emptyView = (TextView)findViewById(AppResourceIds.ViewIds.empty_view);
        // The ListView itself shows emptyView whenever the adapter has no items.
        listView.setEmptyView(emptyView);

        courses = new ArrayList<>();
        courseAdapter = new CourseAdapter(this, courses);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(this);
        // Needs selectedDate to be set already.
        updateDateText();
    }

    private void updateDateText(){
        String currentDate = DateFormatUtils.formatDate("yyyy-MM-dd", System.currentTimeMillis());
        String selectDate = DateFormatUtils.formatDate("yyyy-MM-dd", selectedDate.getTime());
        // Compares whole-day strings, so the time of day is ignored: a selectedDate made this
        // morning still shows the "today" label in the evening.
        if(currentDate.equals(selectDate)){
            dateText.setText(AppResourceIds.StringIds.today);
        }else{
            dateText.setText(DateFormatUtils.formatDate("yyyy-MM-dd", selectedDate.getTime()));
        }
    }

    final void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDismissed() {
        // Called when the calendar dialog closes, turning the arrow back down after selectDate
        // turned it up.
        updateArrow(false);
    }

    @Override
    public void onFilterSelected(final String classId, final String orgName) {
        CUser user = CUser.getCurrentUser();
        this.classId = classId;
        // Picking the entry named like the user counts as the own list, so loadCourseList(true)
        // runs and the stored classId goes unused.
        if(orgName.equals(user.name)){
            orgNameText.setText(AppResourceIds.StringIds.mineClass);
            loadCourseList(true);
        }else{
            orgNameText.setText(orgName);
            loadCourseList(false);
        }
    }

    @Override
    protected String getPageName() {
        return getString(AppResourceIds.StringIds.a_homework_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches the request code used in onItemClick. resultCode is not checked, so any
        // returned intent that holds a course marks it as read.
        if(requestCode == 100 && data != null){
            //标记为已读
            Course course = data.getParcelableExtra("course");
            if(course != null){
                courseAdapter.markAsRead(course);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_course_list);

        toaster = new ToastHelper(this);
        progressDialog = new LoadingDialog(this);
        selectedDate = new Date();
        new NetworkUtil();
        // Without a network only a toast is shown; the load below is still sent.
        if(!NetworkUtil.isNetworkAvailable(this)){
            dismissProgressDialog();
            toaster.show(AppResourceIds.StringIds.error_network);
        }

        initTitleBar();
        initViews();
        CUser user = CUser.getCurrentUser();
        // Default target for a later non-own load, until the filter supplies a class.
        classId = user.userId;
        if(user.authorityType >= CUser.TEACHER){//老师或部门领导
            orgNameText.setText(AppResourceIds.StringIds.mineClass);
        }else{
            orgNameText.setText(AppResourceIds.StringIds.my_homework);
        }
        loadCourseList(true);//直接加载自己的列表
    }

    @Override
    public void onDateSelected(Date date) {
        // The date label changes and the list is reloaded for the new date. The same
        // holds for tomorrow and yesterday.
        selectedDate = date;
        updateDateText();
        loadCourseList(showingMine);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CUser user = CUser.getCurrentUser();
        Course course = (Course)adapterView.getItemAtPosition(position);
        Intent intent = new Intent(this, HomeworkActivity.class);
        intent.putExtra("course", course);
        // A course without userId is not the user's own.
        boolean isMyClass = course.userId != null && course.userId.equals(user.userId);//isMyClass表示这个作业属于自己
        intent.putExtra("is_my_class", isMyClass);
        // Two formats of the same day: the full day for the request and month-day for the title.
        intent.putExtra("date", DateFormatUtils.formatDate("yyyy-MM-dd", selectedDate.getTime()));
        intent.putExtra("title_date", DateFormatUtils.formatDate("MM-dd", selectedDate.getTime()));
        startActivityForResult(intent, 100);
    }

    public void selectDate(View v){
        int y[] = new int[2];
        dateLayout.getLocationOnScreen(y);
        // Bottom edge of the date row on screen, less the status bar height, for example top 300 +
        // height 80 − status bar 60 = 320, passed as the dialog's vertical position.
        y[1] = y[1] + dateLayout.getHeight() - CommonUtils.getStatusBarHeight(this);

        CalendarDialogFragment dialogFragment = new CalendarDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("y", y[1]);
        bundle.putSerializable("current_date", selectedDate);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "tag");

        // The arrow flips up while the calendar is open; onDismissed flips it back.
        updateArrow(true);
    }

    public void tomorrow(View v){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Calendar.add rolls over month and year ends, so the day after the last day of a month is
        // the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        selectedDate = calendar.getTime();
        updateDateText();
        loadCourseList(showingMine);
    }

    public void yesterday(View v){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        selectedDate = calendar.getTime();
        updateDateText();
        loadCourseList(showingMine);
    }

    public void updateArrow(boolean arrowUp){
        Drawable drawable = getResources().getDrawable(arrowUp ? AppResourceIds.DrawableIds.up : AppResourceIds.DrawableIds.down);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set, here to
        // its minimum size, before attaching it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        dateText.setCompoundDrawables(null, null, drawable, null);
    }
}
