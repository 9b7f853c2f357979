/*
 * Shows one class's timetable for a single day and lets the user step between days or, at teacher
 * level and above, choose another class. selectedDate and classId are the shared state: the
 * calendar dialog, yesterday, tomorrow and the filter each update them and call
 * loadTimetable(true), which sends a GET whose response goes to TimetableLoadCallback.
 * fillTimetables puts parsed rows into the list the adapter shows. onCreate builds the title bar
 * and views before the first load because the list and adapter come from initViews.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.DateFormatUtils;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.config.StringUrl;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.Timetable;
import com.norvero.schoolinfo.fragment.AttendanceFilterFragment;
import com.norvero.schoolinfo.fragment.CalendarDialogFragment;
import com.norvero.schoolinfo.widget.TimetableAdapter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class TimetableActivity extends BaseFragmentActivity implements CalendarDialogFragment.OnDateSelectedListener,
        AttendanceFilterFragment.OnFilterSelectedListener {

    ToastHelper loader;

    LoadingDialog progressDialog;

    static final String TAG = TimetableActivity.class.getSimpleName();

    String classId;

    /**
     * Formats the full weekday name in the device locale, for example "Monday" in English; it
     * fills orgNameText.
     */
    private SimpleDateFormat dayFormat;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<Timetable> timetables;

    private TextView dateText;
    private TextView orgNameText;
    private ListView listView;

    // remember current view date in calendar dialog
    private Date selectedDate;

    private TimetableAdapter adapter;

    /**
     * Adds parsed rows from a JSON array; clearBeforeLoad empties the list first, as date and
     * class changes request, while the first load from onCreate passes false. A null array returns
     * without touching the list.
     */
    void fillTimetables(JSONArray mail, boolean clearBeforeLoad) {

        if (mail == null || mail.length() < 0) {
            return;
        }

        Gson gson = new Gson();

        // TimetableListType supplies the generic list type Gson needs to build Timetable objects
        // from the array.
        Type type = new TimetableListType(this).getType();

        List<Timetable> newData = gson.fromJson(mail.toString(), type);

        if (clearBeforeLoad) {
            timetables.clear();
            adapter.notifyDataSetChanged();
        }

        timetables.addAll(newData);
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.a_timetable);

        // Users whose authorityType is below CUser.TEACHER get no filter button; INVISIBLE rather
        // than GONE keeps its space in the title layout.
        if (CUser.getCurrentUser().authorityType < CUser.TEACHER) {
            titleView.setRightVisibility(View.INVISIBLE);
        } else {
            titleView.setRightVisibility(View.VISIBLE);
        }

        titleView.setRightDrawable(R.drawable.icon_filter);
        titleView.setLeftListener(new CloseTimetableListener(this));
        titleView.setRightListener(new TimetableFilterListener(this));
    }

    private void loadTimetable(final boolean clearBeforeLoad) {
        // Only the day part of selectedDate is sent, as yyyy-MM-dd, inside the single json query
        // parameter.
        String date = DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime());

        String json = InfoParamsBuilder.getInstance(this).loadTimetable(classId, date);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        final String url = StringUrl.getSubServerUrl() + "A1075";

        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry makes xUtils request again instead of reusing an earlier GET
        // response, so reloading a day shows current data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TimetableLoadCallback(this,
                clearBeforeLoad));
    }

    private void initViews() {
        dateText = (TextView) findViewById(R.id.tv_date);
        orgNameText = (TextView) findViewById(R.id.tv_org_name);
        listView = (ListView) findViewById(R.id.list_view);

        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        // Created before any load so fillTimetables has a list and adapter to fill when the first
        // response arrives.
        timetables = new ArrayList<Timetable>();
        adapter = new TimetableAdapter(this, timetables);
        listView.setAdapter(adapter);

        updateDateText();
    }

    private void updateDateText() {
        // Comparing formatted day strings ignores the time of day, so any moment of the current
        // date shows the today label.
        if (DateFormatUtils.format("yyyy-MM-dd", System.currentTimeMillis()).equals(
                DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime()))) {
            dateText.setText(R.string.today);
        } else {
            dateText.setText(DateFormatUtils.format("yyyy-MM-dd", selectedDate.getTime()));
        }
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDismissed() {
        // Called when the calendar dialog closes; turns the arrow back down after selectDate
        // turned it up.
        updateDateArrow(false);
    }

    @Override
    public void onFilterSelected(String targetId, String targetName) {
        classId = targetId;
        loadTimetable(true);
    }

    @Override
    public void onDateSelected(Date date) {
        // Reloads with clearing so the previous day's rows are dropped, not appended to.
        selectedDate = date;
        orgNameText.setText(dayFormat.format(selectedDate));
        updateDateText();
        loadTimetable(true);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_timetable);
    }

    public void selectDate(View v) {
        int[] loc = new int[2];
        listView.getLocationOnScreen(loc);
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle extras = new Bundle();
        // The dialog is placed at the list's top measured below the status bar: a list at 300 px
        // on screen with a 50 px status bar gives y = 250.
        extras.putInt("y", loc[1] - CommonUtils.getStatusBarHeight(this));
        extras.putSerializable("current_date", selectedDate);
        fragment.setArguments(extras);
        fragment.show(getSupportFragmentManager(), "tag");
        updateDateArrow(true);
    }

    public void tomorrow(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Calendar handles rollover, so adding one day to the 31st of a 31-day month gives the 1st
        // of the next month.
        calendar.add(Calendar.DATE, 1);
        selectedDate = calendar.getTime();
        orgNameText.setText(dayFormat.format(selectedDate));
        updateDateText();
        loadTimetable(true);
    }

    public void yesterday(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.DATE, -1);
        selectedDate = calendar.getTime();
        orgNameText.setText(dayFormat.format(selectedDate));
        updateDateText();
        loadTimetable(true);
    }

    public void updateDateArrow(boolean isArrowUp) {
        int icon = isArrowUp ? R.drawable.up : R.drawable.down;
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        dateText.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);

        loader = new ToastHelper(this);
        progressDialog = new LoadingDialog(this);

        dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

        // The date extra is optional; without it the screen opens on the current day.
        selectedDate = (Date) getIntent().getSerializableExtra("date");
        if (selectedDate == null)
            selectedDate = new Date();

        initTitleBar();
        initViews();

        CUser user = CUser.getCurrentUser();
        // Users without a class get no first load, and classId stays null until a filter choice
        // sets it.
        if (user.hasClass()) {
            classId = user.classes.get(0).classId;

            orgNameText.setText(dayFormat.format(selectedDate));
            loadTimetable(false);
        }
    }
}
