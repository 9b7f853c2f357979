/*
 * Shows a dialog pinned to the bottom with three wheels for grade, class and subject, each backed
 * by a list of string maps. When the view is created, the options come from a JSON body cached in
 * preferences, or from an HTTP request when that cache is empty. A separate refresh request goes
 * out when the stored last_update_time is at least a day old. Pressing OK passes the three
 * selected maps to a SubjectSelectListener.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.util.PreferenceHelper;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.wheel.WheelView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.widget.adapter.MapWheelAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectSelectFragment extends DialogFragment implements
        View.OnClickListener {
    static final String TAG = SubjectSelectFragment.class.getSimpleName();
    ToastHelper toast;
    LoadingDialog loadingDialog;

    private WheelView gradeWheel;
    private WheelView classWheel;
    private WheelView subjectWheel;

    /**
     * Each wheel's adapter is built over one of these lists in onCreateView, so the lists are
     * filled in place and never reassigned.
     */
    List<Map<String, String>> grades = new ArrayList<>();
    List<Map<String, String>> classes = new ArrayList<>();
    List<Map<String, String>> subjects = new ArrayList<>();

    private SubjectSelectListener listener;


    public interface SubjectSelectListener {
        void onSubjectSelected(Map<String, String> grade, Map<String, String> clazz, Map<String, String> subject);
    }

    public void setListener(SubjectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An implementing activity replaces an earlier setListener value at attach time.
        if (activity != null && activity instanceof SubjectSelectListener) {
            this.listener = (SubjectSelectListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ok) {
            if (this.listener != null) {
                // All three positions must lie inside their lists; if any list is still empty, for
                // example classes with 0 entries while its wheel sits at 0, the dialog closes with
                // no callback.
                if (gradeWheel.getCurrentItem() >= grades.size()
                        || classWheel.getCurrentItem() >= classes.size()
                        || subjectWheel.getCurrentItem() >= subjects.size()) {
                    dismiss();
                    return;
                }
                Map<String, String> grade = grades.get(gradeWheel.getCurrentItem());
                Map<String, String> clazz = classes.get(classWheel.getCurrentItem());
                Map<String, String> subject = subjects.get(subjectWheel.getCurrentItem());
                this.listener.onSubjectSelected(grade, clazz, subject);
            }
            dismiss();
        } else if (i == R.id.cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.fragment_select_subject, container, false
        );

        root.findViewById(R.id.cancel).setOnClickListener(this);
        root.findViewById(R.id.ok).setOnClickListener(this);
        gradeWheel = (WheelView) root.findViewById(R.id.wv_grade);
        gradeWheel.setViewAdapter(new MapWheelAdapter(getActivity(), grades));
        gradeWheel.setVisibleItems(5);
        classWheel = (WheelView) root.findViewById(R.id.wv_class);
        classWheel.setViewAdapter(new MapWheelAdapter(getActivity(), classes));
        classWheel.setVisibleItems(5);
        subjectWheel = (WheelView) root.findViewById(R.id.wv_subject);
        subjectWheel.setViewAdapter(new MapWheelAdapter(getActivity(), subjects));
        subjectWheel.setVisibleItems(5);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Applied in onResume, once the dialog's window exists: full screen width, anchored to the
        // bottom edge.
        params.width = metrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here because populateWheels writes to the wheels assigned in
        // onCreateView.
        loadCachedOptions();
    }

    /**
     * Builds the query JSON, sends it as the "json" parameter of a GET with response caching
     * disabled, and passes both flags on to BodyRequestCallback.
     */
    private void requestOptions(boolean updateUi, boolean toast) {
        String jsonString = EntryParamsBuilder.getInstance(getActivity()).querySubject();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonString);

        String url = ApiUrls.getBaseUrl() + "A1054";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new BodyRequestCallback(this, toast, updateUi));
    }

    private void loadCachedOptions() {
        String names = "grade_class";
        String key = "grade_class_info";
        // The cache lives in the "grade_class" preference file under "grade_class_info", the same
        // entry cacheOptions writes.
        String json = (String) PreferenceHelper.get(getActivity(), names, key, "");
        // Without a cache the wheels stay empty until a reply arrives, so this is the request
        // flagged to update the UI.
        if (TextUtils.isEmpty(json)) {
            // 请求网络
            requestOptions(true, false);
        } else {
            try {
                JSONObject body = new JSONObject(json);
                populateWheels(body);
            } catch (JSONException e) {
                // A cached body that fails to parse is only logged, and the wheels stay empty at
                // this point.
                e.printStackTrace();
            }
        }

        // Times are in seconds. With now at 1,000,000 and a stored 900,000, the gap of 100,000 is
        // at least 86,400, so a refresh is sent; the default of 0 makes the first run always
        // refresh.
        long now = System.currentTimeMillis() / 1000;
        long lat = (Long) PreferenceHelper.get(getActivity(), "grade_class", "last_update_time", 0L);
        // This check is independent of the cache branch, so an empty cache with an old or missing
        // timestamp sends two requests, one with each flag pair.
        if (now - lat >= 24 * 3600) {
            // request options
            requestOptions(false, true);
        }
    }

    final void populateWheels(JSONObject body) throws JSONException {
        // All three arrays are read before any list is touched, so a body missing a key throws
        // without partly filling the wheels.
        JSONArray gradeList = body.getJSONArray("gradeList");
        JSONArray classList = body.getJSONArray("classList");
        JSONArray subjectList = body.getJSONArray("courseList");
        Gson gson = new Gson();

        Type type = new MapListTypeToken(this).getType();

        // One token serves all three arrays because each is a list of string-to-string maps.
        List<Map<String, String>> gs = gson.fromJson(gradeList.toString(), type);
        List<Map<String, String>> cs = gson.fromJson(classList.toString(), type);
        List<Map<String, String>> ss = gson.fromJson(subjectList.toString(), type);
        // addAll appends, so a second call adds the entries again rather than replacing them.
        grades.addAll(gs);
        gradeWheel.invalidateWheel(true);
        // Invalidating redraws the wheel from its grown list, and setCurrentItem(0) puts the first
        // entry under the selection.
        gradeWheel.setCurrentItem(0);

        classes.addAll(cs);
        classWheel.invalidateWheel(true);
        classWheel.setCurrentItem(0);

        subjects.addAll(ss);
        subjectWheel.invalidateWheel(true);
        subjectWheel.setCurrentItem(0);
    }

    /**
     * Writes the body to the cache only when the stored last_update_time is at least 86,400
     * seconds old. This method never writes last_update_time itself.
     */
    final void cacheOptions(JSONObject body) {
        // 缓存年级班级及科目信息
        long now = System.currentTimeMillis() / 1000;
        long lat = (Long) PreferenceHelper.get(getActivity(), "grade_class", "last_update_time", 0L);
        if (now - lat < 24 * 3600) {
            return;
        } else {
            // 持久化
            PreferenceHelper.put(getActivity(), "grade_class", "grade_class_info", body.toString());
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
