/*
 * Shows one day's attendance records in a pull-to-refresh expandable list. The records belong to
 * the signed-in user or, for users whose authority type is at least TEACHER, to a user picked
 * through the filter. The day comes from the launching intent (a push tap passes it) or defaults
 * to now. Moving a day, picking a date, changing the user or pulling down resets pageIndex to 1
 * and reloads, while pulling up keeps the page and appends. Tapping a record stores it as the
 * selection and opens a status dialog; a chosen status is posted to the server, and
 * updateLocalAttendance can then rewrite the row without a reload.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.IFilter;
import com.common.util.CommonUtils;
import com.common.util.DateFormatUtils;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.Attendance;
import com.norvero.schoolinfo.entity.AttendanceDetail;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.fragment.AttendanceFilterFragment;
import com.norvero.schoolinfo.fragment.CalendarDialogFragment;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.AttendanceAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class AttendanceActivity extends BaseFragmentActivity implements FilterDialogFragment.OnFilterSelectedListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView>, CalendarDialogFragment.OnDateSelectedListener, AttendanceFilterFragment.OnFilterSelectedListener, AttendanceAdapter.AttendanceClickListener {

    static final String TAG = AttendanceActivity.class.getSimpleName();
    ToastHelper statusHelper;
    LoadingDialog progressDialog;
    private TextView dateText;
    private TextView orgNameText;
    private List<Attendance> attendanceList;
    /**
     * Record and group last tapped. onAttendanceClick sets both, and the status update and
     * updateLocalAttendance read them, so they must be set before either runs.
     */
    private Attendance selectedAttendance;
    private Date selectedDate;
    /**
     * User whose records are listed; starts as the signed-in user and is changed by the user
     * filter.
     */
    String selectedUserId;
    PullToRefreshExpandableListView refreshList;
    ExpandableListView expandableList;
    AttendanceAdapter adapter;
    private int selectedGroup;
    /**
     * Page sent with each load; reset to 1 whenever the query changes and left as it is by
     * pull-up.
     */
    int pageIndex = 1;

    @Override
    protected String getPageName() {
        return getString(R.string.a_attendance_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        statusHelper = new ToastHelper(this);
        progressDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        // BaiduPushReceiver puts a null date here when the pushed date does not parse, so a null
        // date and a missing extra both fall back to the current moment.
        selectedDate = (Date) intent.getSerializableExtra("date");
        if (selectedDate == null) {
            selectedDate = new Date();
        }
        // selectedDate must be set before initViews, whose refreshDateLabel formats it.
        initTitleBar();
        initViews();

        CUser currentUser = CUser.getCurrentUser();
        selectedUserId = currentUser.userId;
        orgNameText.setText(R.string.my_attendance);
        loadAttendance(false);
    }

    private void initTitleBar() {
        TitleView tv = (TitleView) findViewById(R.id.title_view);
        tv.setTitle(R.string.attendance);
        CUser currentUser = CUser.getCurrentUser();
        // For users ranked below TEACHER the filter button is hidden with INVISIBLE, which keeps
        // its space in the title bar.
        if (currentUser.authorityType < CUser.TEACHER) {
            tv.setRightVisibility(View.INVISIBLE);
        } else {
            tv.setRightVisibility(View.VISIBLE);
        }

        tv.setRightDrawable(R.drawable.icon_filter);
        tv.setLeftListener(new AttendanceFinishListener(this));
        tv.setRightListener(new AttendanceFilterClickListener(this));
    }

    private void initViews() {
        dateText = (TextView) findViewById(R.id.tv_date);
        orgNameText = (TextView) findViewById(R.id.tv_org_name);
        refreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        refreshList.setOnRefreshListener(this);
        // BOTH enables the pull-down gesture (reload from page 1) and the pull-up gesture (next
        // page).
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setEmptyView(emptyView);
        expandableList = refreshList.getRefreshableView();
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupExpandListener(new AttendanceGroupExpandListener(this));

        attendanceList = new ArrayList<Attendance>();
        // The adapter shares attendanceList, so renderAttendanceList only mutates this list and
        // notifies the adapter.
        adapter = new AttendanceAdapter(this, attendanceList);
        adapter.setListener(this);
        expandableList.setAdapter(adapter);
        refreshDateLabel();
    }

    private void loadAttendance(boolean isRefresh) {
        CUser user = CUser.getCurrentUser();

        String dateStr = DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime());
        InfoParamsBuilder infoParamsBuilder = InfoParamsBuilder.getInstance(this);
        String json;
        // The selected user id goes in the second argument for the signed-in user's own records
        // and in the first for anyone else, with the other argument left empty.
        if (user.userId.equals(selectedUserId)) {
            json = infoParamsBuilder.attendanceList("", selectedUserId, dateStr, pageIndex);
        } else {
            json = infoParamsBuilder.attendanceList(selectedUserId, "", dateStr, pageIndex);
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        String url = AppPrefs.getDefaultValue() + "A1019";
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps repeated GETs for the same day and page from being answered
        // from the HttpUtils cache, so edits show up on reload.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new AttendanceLoadCallback(this, isRefresh));
    }

    void updateLocalAttendance(String status) {
        AttendanceDetail detail = new AttendanceDetail();
        detail.userId = selectedAttendance.userId;
        detail.name = selectedAttendance.name;

        // Date and time are taken from selectedDate, not the current clock, so the time is
        // whatever time of day that Date carries.
        detail.date = DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime());
        detail.time = DateFormatUtils.format("HH:mm", selectedDate.getTime());
        detail.type = "U";
        detail.status = status;
        CUser user = CUser.getCurrentUser();
        detail.updatedUserName = user.name;
        // The adapter rewrites the row at selectedGroup; the loop then collapses every other group
        // and expands that one so the change stays visible.
        adapter.updateAttendance(detail, selectedGroup);

        final int size = adapter.getGroupCount();
        for (int i = 0; i < size; i++) {
            if (i != selectedGroup) {
                expandableList.collapseGroup(i);
            } else {
                expandableList.expandGroup(selectedGroup);
            }
        }
    }

    public void tomorrow(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Calendar.add rolls over month and year ends; for example, adding one day to the 31st of
        // a 31-day month gives the 1st of the next month.
        calendar.add(Calendar.DATE, 1);
        selectedDate = calendar.getTime();
        refreshDateLabel();
        pageIndex = 1;
        loadAttendance(true);
    }

    public void yesterday(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.DATE, -1);
        selectedDate = calendar.getTime();
        refreshDateLabel();
        pageIndex = 1;
        loadAttendance(true);
    }

    private void refreshDateLabel() {
        String nowDate = DateFormatUtils.format("yyyy-MM-dd", System.currentTimeMillis());
        String selected = DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime());
        // Both sides are formatted to the day, so any time on the current date shows the today
        // label.
        if (nowDate.equals(selected)) {
            dateText.setText(R.string.today);
        } else {
            dateText.setText(DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime()));
        }
    }

    public void setDateArrow(boolean toUp) {
        Resources res = getResources();
        Drawable rightArrowDrawable;
        if (toUp) {
            rightArrowDrawable = res.getDrawable(R.drawable.up);
        } else {
            rightArrowDrawable = res.getDrawable(R.drawable.down);
        }
        // 调用setCompoundDrawables时，为没有Drawable的设置null，不然不显示Drawable;
        rightArrowDrawable.setBounds(0, 0, rightArrowDrawable.getMinimumWidth(), rightArrowDrawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, which is why they are set to
        // its minimum size just above; without them the arrow would not appear.
        dateText.setCompoundDrawables(null, null, rightArrowDrawable, null);
    }

    public void selectDate(View view) {
        final int[] location = new int[2];
        refreshList.getLocationOnScreen(location);

        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle bundle = new Bundle();
        // y is the list's top on screen minus the status bar height, so it is measured from below
        // the status bar.
        bundle.putInt("y", location[1] - CommonUtils.getStatusBarHeight(this));
        bundle.putSerializable("current_date", selectedDate);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "tag");
        // The arrow points up while the calendar is open; onDismissed turns it back down.
        setDateArrow(true);
    }

    @Override
    public void onDateSelected(Date date) {
        this.selectedDate = date;
        refreshDateLabel();
        pageIndex = 1;
        loadAttendance(true);
    }

    @Override
    public void onDismissed() {
        setDateArrow(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageIndex = 1;
        loadAttendance(true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ExpandableListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-up leaves pageIndex unchanged and passes isRefresh as false, so
        // renderAttendanceList appends instead of clearing.
        loadAttendance(false);
    }

    @Override
    public void onAttendanceClick(Attendance attendance, int position) {
        selectedAttendance = attendance;
        selectedGroup = position;
        CUser user = CUser.getCurrentUser();
        ArrayList<Attendance.Status> filterList;
        // Students get the student status list; every other authority type gets the teacher list.
        if (user.authorityType == CUser.STUDENT) {
            filterList = Attendance.Status.initStudent(this);
        } else {
            filterList = Attendance.Status.initTeacher(this);
        }

        FilterDialogFragment dialogFragment = new FilterDialogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", filterList);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void onFilterSelected(IFilter filter, Bundle bundle) {
        String status = filter.getCode();
        // A code of -1 sends no request.
        if (!"-1".equals(status)) {
            updateAttendanceStatus(status);
        }
    }

    private void updateAttendanceStatus(String status) {
        String date = DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime());
        String json = InfoParamsBuilder.getInstance(this).updateAttendance(selectedAttendance.userId, date, status);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        String url = AppPrefs.getDefaultValue() + "A1021";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // The chosen status is handed to AttendanceModifyCallback together with this activity.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new AttendanceModifyCallback(this, status));
    }

    final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFilterSelected(String userId, String userName) {
        // Selecting the signed-in user restores the my-attendance label; any other user shows that
        // user's name.
        selectedUserId = userId;
        CUser currentUser = CUser.getCurrentUser();
        if (selectedUserId.equals(currentUser.userId)) {
            orgNameText.setText(R.string.my_attendance);
        } else {
            orgNameText.setText(userName);
        }
        pageIndex = 1;
        loadAttendance(true);
    }

    void renderAttendanceList(JSONArray array, boolean isRefresh) {
        if (array != null && array.length() >= 0) {
            Gson gson = new Gson();
            // AttendanceListType supplies the generic List<Attendance> type Gson needs, because a
            // plain class literal cannot carry the element type.
            AttendanceListType listType = new AttendanceListType(this);
            Type type = listType.getType();
            List<Attendance> list = gson.fromJson(array.toString(), type);

            // A refresh empties the list first, so a refresh that returns an empty array leaves
            // the list blank and the empty view shows.
            if (isRefresh) {
                attendanceList.clear();
                adapter.notifyDataSetChanged();
            }
            attendanceList.addAll(list);
            adapter.setSelectedClassId(selectedUserId);
            adapter.notifyDataSetChanged();
            // With exactly one group, that group is expanded automatically; with more, every group
            // keeps its current state.
            if (adapter.getGroupCount() == 1) {
                expandableList.expandGroup(0);
            }
        }
    }
}
