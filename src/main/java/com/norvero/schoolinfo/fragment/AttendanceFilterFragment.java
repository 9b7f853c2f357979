/*
 * Shows a dialog pinned under the title bar that lets the user pick an attendance filter: their
 * own entry, their organization, or one class listed under its grade. When the view is created it
 * first shows the filter options cached in preferences, then requests fresh ones over HTTP.
 * FilterRequestCallback saves each successful reply with saveFilterCache and shows it with
 * applyFilterData. applyFilterData refills the grades list that GradeFilterAdapter reads. Each
 * choice reaches the host activity through OnFilterSelectedListener, from UserClickListener,
 * OrganizationClickListener or onClassSelected, and each of those paths dismisses the dialog.
 */
package com.norvero.schoolinfo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.CUser;
import com.common.entity.Clazz;
import com.common.util.PreferenceHelper;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.AppResourceIds.ColorIds;
import com.norvero.schoolinfo.AppResourceIds.DimenIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.ClassInfo;
import com.norvero.schoolinfo.entity.Grade;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.GradeFilterAdapter;
import com.norvero.schoolinfo.widget.GradeFilterAdapter.OnClassSelectedListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFilterFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        OnClassSelectedListener {
    /**
     * Package-visible so FilterRequestCallback can log under this fragment's tag.
     */
    static final String TAG = AttendanceFilterFragment.class.getSimpleName();
    /**
     * Implemented by the host activity, which receives the chosen id and its display name: a user
     * id, an organization id or a class id.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(String id, String filterName);
    }

    /**
     * Created once in onCreate and given to the adapter, then cleared and refilled in place, so
     * the adapter only needs notifyDataSetChanged to see new data.
     */
    private List<Grade> grades;
    private TextView orgNameView;
    /**
     * Id of the filter currently in force, read from the "filter_id" argument; it is compared with
     * the user id and organization id to colour those rows, and passed to the adapter as the
     * selected class.
     */
    private String filterId;
    /**
     * Read from "filter_type" (0 when absent); onCreateView uses it to decide which header rows
     * are visible.
     */
    private int filterType;
    private GradeFilterAdapter adapter;
    private ListView listView;
    /**
     * Package-visible so FilterRequestCallback can show toasts.
     */
    ToastHelper toaster;
    private LoadingDialog loadingDialog;
    /**
     * Stays null when the host activity does not implement OnFilterSelectedListener; every click
     * path checks it before calling.
     */
    OnFilterSelectedListener listener;

    /**
     * Builds the request JSON from the school id and a one-letter flag: "A" when authorityType is
     * at least SCHOOL_MASTER, otherwise "P".
     */
    private void loadFilterOptions(String schoolId) {
        String json = InfoParamsBuilder.getInstance(getActivity())
                .attendanceFilter(schoolId,
                        CUser.getCurrentUser().authorityType >= CUser.SCHOOL_MASTER ? "A" : "P");
        // Endpoint code appended to the base URL from AppPrefs; the JSON goes in the "json" query
        // parameter of a GET.
        String url = AppPrefs.getDefaultValue() + "A1018";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        HttpUtils client = new HttpUtils();
        client.send(HttpRequest.HttpMethod.GET, url, params, new FilterRequestCallback(this));
    }

    /**
     * Overwrites the single cached entry with the whole reply body, which restoreFilterCache reads
     * back the next time the dialog opens.
     */
    void saveFilterCache(JSONObject data) {
        PreferenceHelper.put(getActivity(), "attendance_filter",
                "attendance_filter_key", data.toString());
    }

    /**
     * With nothing cached, the "{}" default has no "grades" array, so applyFilterData throws
     * JSONException, which is logged here and leaves the list empty until the network reply
     * arrives.
     */
    private void restoreFilterCache() {
        String data = (String) PreferenceHelper.get(getActivity(), "attendance_filter",
                "attendance_filter_key", "{}");
        try {
            applyFilterData(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs twice per opening, once from the cache and once from the network, so it must replace
     * the previous contents rather than add to them.
     */
    final void applyFilterData(JSONObject data) throws JSONException {
        CUser user = CUser.getCurrentUser();
        JSONObject organization = data.optJSONObject("teacherGroup");

        // The organization row is filled only for users at SCHOOL_MASTER level or above; for
        // others it keeps its layout text and has no tag.
        if (organization != null && user.authorityType >= CUser.SCHOOL_MASTER) {
            String id = organization.getString("organizationId");
            String name = organization.getString("orgName");
            orgNameView.setText(name);
            // The whole JSON object is stored as the tag so OrganizationClickListener can read the
            // id and name back on click.
            orgNameView.setTag(organization);
            Resources res = getResources();
            // Blue marks the organization as the current filter; any other organization gets the
            // dark text colour.
            int colorId = id.equals(filterId) ? ColorIds.primary_blue_color : ColorIds.text_dark_color;
            orgNameView.setTextColor(res.getColor(colorId));
        }

        JSONArray gradeArray = data.getJSONArray("grades");
        Gson gson = new Gson();
        // A TypeToken subclass keeps the generic List<Grade> type, which Gson needs to build Grade
        // objects instead of untyped maps.
        Type listType = new GradeListTypeToken(this).getType();
        List<Grade> parsedGrades = gson.fromJson(gradeArray.toString(),
                listType);

        // Clearing before the refill keeps the cached and network passes from showing each grade
        // twice.
        if (grades.size() > 0)
            grades.clear();

        // For a teacher, only grades that contain at least one of the teacher's own classes are
        // kept, and each kept grade is copied with only those classes. For example, a grade with
        // classes A, B and C, where the teacher has only B, becomes a copy holding just B.
        if (user.authorityType == CUser.TEACHER ) {
            List<Clazz> classes = user.classes;
            // A teacher with no classes gets an empty list.
            if (classes != null && classes.size() > 0) {
                List<ClassInfo> classList = new ArrayList<>();
                for (int index = 0; index < classes.size(); index++) {
                    Clazz clazz = classes.get(index);
                    ClassInfo info = new ClassInfo();
                    info.classId = clazz.classId;
                    info.className = clazz.className;
                    classList.add(info);
                }

                List<Grade> gradeList = new ArrayList<>();
                for (int index = 0; index < parsedGrades.size(); index++) {
                    Grade g = parsedGrades.get(index);
                    boolean containClass = false;
                    List<ClassInfo> cl = g.classes;
                    Grade grade = new Grade();
                    grade.gradeId = g.gradeId;
                    grade.gradeName = g.gradeName;
                    for (int i = 0; i < cl.size(); i++) {
                        ClassInfo ci = cl.get(i);
                        // Matching relies on ClassInfo equality, because List.contains compares
                        // the parsed entries with the ClassInfo copies built from the user's
                        // classes.
                        if (classList.contains(ci)) {
                            containClass = true;
                            grade.addClassInfo(ci);
                        }
                    }

                    // Grades with no matching class are dropped entirely, so the list holds no
                    // empty grade headers.
                    if (containClass)
                        gradeList.add(grade);
                }

                grades.addAll(gradeList);
                adapter.notifyDataSetChanged();
            }
        } else if(user.authorityType >= CUser.SCHOOL_MASTER) {
            grades.addAll(parsedGrades);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The listener is set only if the activity implements the interface; otherwise selections just
     * close the dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) activity;
        }
    }

    /**
     * The adapter is built around the grades list here, before any view exists, so the list
     * instance the adapter holds is the one applyFilterData later fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterId = bundle.getString("filter_id");
            filterType = bundle.getInt("filter_type");
        }

        toaster = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        grades = new ArrayList<>();
        adapter = new GradeFilterAdapter(getActivity(), grades);
        adapter.setListener(this);
        // Lets the adapter highlight the class whose id equals the current filter id.
        adapter.setSelectedClassId(filterId);
    }

    /**
     * Removes the title and makes the window background transparent, so only the inflated layout's
     * own background shows.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Invoked by GradeFilterAdapter when a class row is chosen; it dismisses the dialog even when
     * there is no listener.
     */
    @Override
    public void onClassSelected(ClassInfo classInfo) {
        if (listener != null)
            listener.onFilterSelected(classInfo.classId, classInfo.className);

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater
                .inflate(LayoutIds.fragment_dialog_attendance_filter, container, false);
        TextView mineView = (TextView) root.findViewById(ViewIds.tv_mine);
        orgNameView = (TextView) root.findViewById(ViewIds.tv_organization);
        Resources res = getResources();
        CUser user = CUser.getCurrentUser();
        // The "mine" row is blue when the current filter is the user's own id; equals on userId
        // handles a null filterId.
        int mineColorId = user.userId.equals(filterId) ? ColorIds.primary_blue_color
                : ColorIds.text_dark_color;


        // Type 1 shows the "my attendance" label and the organization row, type 0 shows the "my
        // class" label and hides the organization row, and type 2 hides both, leaving only the
        // grade list; any other value keeps both rows with their layout text.
        if (filterType == 1) {
            mineView.setText(StringIds.my_attendance);
        } else if (filterType == 0){
            mineView.setText(StringIds.mineClass);
            orgNameView.setVisibility(View.GONE);
        } else if (filterType == 2) {
            mineView.setVisibility(View.GONE);
            orgNameView.setVisibility(View.GONE);
        }

        mineView.setTextColor(res.getColor(mineColorId));
        // Click handlers are attached even to hidden rows; hidden views receive no taps.
        mineView.setOnClickListener(new UserClickListener(this, user));
        orgNameView.setOnClickListener(new OrganizationClickListener(this));

        TextView emptyView = (TextView) root.findViewById(ViewIds.empty_view);
        listView = (ListView) root.findViewById(ViewIds.list_view);
        // The empty view is shown whenever the grades list is empty, for example before any data
        // has arrived.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    /**
     * Does nothing; class choices come through onClassSelected, which is registered on the
     * adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Sizes the window on each resume: full width, three fifths of the screen height, pinned to
     * the top and offset down by the title height, with no dimming behind it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int titleHeight = getResources().getDimensionPixelOffset(DimenIds.default_title_height);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1920-pixel-tall screen gives 1920
        // * 3 / 5 = 1152, whereas 3 / 5 alone would be 0.
        params.height = dm.heightPixels * 3 / 5;
        params.width = dm.widthPixels;
        params.gravity = Gravity.TOP;
        params.y = titleHeight;
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set orgNameView and the adapter, both of which
        // applyFilterData uses; the cache gives immediate content and the network reply replaces
        // it.
        restoreFilterCache();
        loadFilterOptions(CUser.getCurrentUser().organizationId);
    }

    /**
     * Called from FilterRequestCallback when a request finishes; guarded in case the dialog was
     * never created.
     */
    final void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
