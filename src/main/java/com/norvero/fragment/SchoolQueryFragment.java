/*
 * Shows a full-width dialog pinned to the bottom, holding one wheel of schools that are fetched
 * over HTTP once the view exists. requestSchools sends the query. SchoolQueryCallback reports back
 * through the package-visible toast, loadingDialog, populateSchools and dismissLoading members.
 * Pressing OK passes the school under the wheel to a SchoolSelectListener.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.app.Dialog;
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

import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.wheel.WheelView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.activity.SignInActivity;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.School;
import com.norvero.entity.widget.adapter.SchoolWheelAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SchoolQueryFragment extends DialogFragment implements
        View.OnClickListener {
    static final String TAG = SchoolQueryFragment.class.getSimpleName();
    /**
     * Package-visible so SchoolQueryCallback can use them; onCreate creates both before any
     * request starts.
     */
    ToastHelper toast;
    LoadingDialog loadingDialog;

    private WheelView schoolWheel;
    /**
     * This same list object is handed to the wheel adapter in onCreateView, which is why
     * populateSchools appends and invalidates instead of building a new adapter.
     */
    private List<School> schools = new ArrayList<>();

    private SchoolSelectListener listener;


    public interface SchoolSelectListener {
        void onSchoolSelected(School school);
    }

    public void setListener(SchoolSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity implementing the listener replaces one passed earlier to setListener; a
        // setListener call made after attach wins instead.
        if (activity != null && activity instanceof SchoolSelectListener) {
            this.listener = (SchoolSelectListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ok) {
            if (this.listener != null) {
                int index = schoolWheel.getCurrentItem();
                // If the wheel position is past the end of the list, for example position 0 while
                // the list is still empty because the reply hasn't arrived, the dialog closes
                // without notifying the listener.
                if (index >= schools.size()) {
                    dismiss();
                    return;
                }

                School school = schools.get(index);
                this.listener.onSchoolSelected(school);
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
        // A colour of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.fragment_school_query, container, false
        );

        root.findViewById(R.id.cancel).setOnClickListener(this);
        root.findViewById(R.id.ok).setOnClickListener(this);
        schoolWheel = (WheelView) root.findViewById(R.id.wv_school);
        schoolWheel.setViewAdapter(new SchoolWheelAdapter(getActivity(), schools));
        schoolWheel.setVisibleItems(5);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizing is applied in onResume because the dialog and its window exist by then.
        params.width = metrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The request starts only after onCreateView has assigned schoolWheel, which
        // populateSchools writes to.
        super.onViewCreated(view, savedInstanceState);

        // 获取学校信息
        requestSchools(SignInActivity.selectedAreaCode);
    }

    /**
     * The argument only feeds the query JSON, which is sent as the single "json" parameter of a
     * GET.
     */
    private void requestSchools(String inviteCode) {
        String jsonString = EntryParamsBuilder.getInstance(getActivity()).querySchool(inviteCode);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonString);

        String url = ApiUrls.getBaseUrl() + "A1053";
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps xUtils from answering this GET from its response cache, so
        // each opening fetches fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new SchoolQueryCallback(this));
    }

    final void populateSchools(JSONArray allSchools) {
        Gson gson = new Gson();

        // The token captures List<School>, which List.class cannot express, so Gson builds School
        // objects rather than generic maps.
        Type type = new SchoolListTypeToken(this).getType();

        List<School> gradeList = gson.fromJson(allSchools.toString(), type);
        // New entries are appended to any already present; resetting to item 0 after invalidating
        // puts the first school under the selection.
        schools.addAll(gradeList);
        schoolWheel.invalidateWheel(true);
        schoolWheel.setCurrentItem(0);
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
