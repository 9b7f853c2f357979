/*
 * Lets a student look up a school by invite code and pick a grade and class, either as a sign-in
 * step or as an edit of an existing profile. Pressing query validates the code, clears the stored
 * grade and class, and sends request A1055. fillSchoolInfo fills the area, school, teacher and
 * grade list from a response object. The chosen ids live in static fields of SignInActivity:
 * fillSchoolInfo and onItemClick write them, and commit reads them. commit either hands control to
 * the host through NextStepListener when SignInActivity.isSignIn is set, or sends the ids with
 * request A1059.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.util.CommonUtils;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.activity.SignInActivity;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.School;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码查询
 *
 */
public class QueryByInviteCodeFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    static final String logTag = QueryByInviteCodeFragment.class.getSimpleName();


    /**
     * Implemented by the host activity and picked up in onAttach. In sign-in mode, commit calls it
     * instead of submitting.
     */
    public interface NextStepListener {
        /** 下一步按钮被点击 */
        void onNextStep();
    }


    private NextStepListener listener;

    private EditText inviteCodeInput;

    private TextView areaView;

    private TextView schoolView;

    private TextView teacherView;

    /**
     * The same list instance backs GradeAdapter, so fillSchoolInfo changes it in place with clear
     * and addAll and never replaces it.
     */
    private List<Map<String, String>> gradeItems = new ArrayList<>();

    private GradeAdapter gradeAdapter;

    LoadingDialog progressDialog;

    /**
     * SignInActivity.isSignIn picks the labels: the new-user title with "next" during sign-in, and
     * "add info" with "commit" otherwise. The left button finishes the host activity.
     */
    private void initView(View rootView) {
        TitleView titleView = (TitleView) rootView.findViewById(R.id.title_view);
        titleView.setTitle(SignInActivity.isSignIn ? R.string.sign_in_new_user : R.string.add_info);
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setRightButtonText(SignInActivity.isSignIn ? R.string.next : R.string.commit);

        titleView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commit();
            }
        });
        titleView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Sends the code with role S to A1055 as a GET carrying the json body as a query parameter.
     * configCurrentHttpCacheExpiry(0) keeps xUtils from serving a cached GET response, so a
     * repeated query reaches the server again.
     */
    private void queryInviteCode(String inviteCode) {
        String json = EntryParamsBuilder.getInstance(getActivity()).verifyInviteCode(inviteCode, "S");

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", json);

        String url = ApiUrls.getBaseUrl() + "A1055";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new QueryInviteRequestCallback(this));
    }

    /**
     * Saves the chosen class, grade and organization through A1059, uncached like the query, with
     * QueryInviteLoginCallback handling the reply. commit calls it only outside sign-in mode.
     */
    private void submitStudentInfo(String classId, String gradeId, String organizationId) {
        String json = EntryParamsBuilder.getInstance(getActivity()).editStudent(classId, gradeId, organizationId);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "A1059";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new QueryInviteLoginCallback(this));
    }

    /**
     * Province, city, region, teacher and list are used directly on the opt results, so each must
     * be present. The three place names are joined with no separator, and a missing name counts as
     * empty.
     */
    void fillSchoolInfo(JSONObject object) throws JSONException {
        JSONObject school = object.optJSONObject("school");
        Gson gson = new Gson();
        JSONObject province = object.optJSONObject("province");
        JSONObject city = object.optJSONObject("city");
        JSONObject region = object.optJSONObject("region");

        String area = MessageFormat.format("{0}{1}{2}", province.optString("name", ""),
                city.optString("name", ""),
                region.optString("name", ""));
        areaView.setText(area);

        // The school object is mapped with Gson, and its organizationId is stored for commit.
        School schoolEntity = gson.fromJson(school.toString(), School.class);
        SignInActivity.organizationId = schoolEntity.organizationId;
        schoolView.setText(schoolEntity.orgName);

        JSONObject teacher = object.optJSONObject("teacher");
        String name = teacher.optString("name", "");
        // The bold and 18dp spans cover the first name.length() characters of the formatted text,
        // so they fall on the name only when format_teacher begins with it.
        String text = String.format(getString(R.string.format_teacher), name);
        int length = name.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(boldSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        teacherView.setText(builder);

        // Each entry becomes a map with gradeId, gradeName, classId and className. The ids of
        // entry 0 become the default choice, matching the highlighted row 0. For example, with two
        // entries the first row's ids stay stored until the second row is tapped.
        JSONArray list = object.optJSONArray("list");
        List<Map<String, String>> items = new ArrayList<>();
        Map<String, String> item;
        int len = list.length();
        JSONObject grade;
        for (int i = 0; i < len; i++) {
            grade = list.getJSONObject(i);
            if (grade != null) {
                item = new HashMap<>();
                item.put("gradeId", grade.optString("gradeId"));
                item.put("gradeName", grade.optString("gradeName"));
                item.put("classId", grade.optString("classId"));
                item.put("className", grade.optString("className"));
                items.add(item);
                if (i == 0) {
                    SignInActivity.gradeId = grade.optString("gradeId");
                    SignInActivity.classId = grade.optString("classId");
                }
            }
        }
        gradeItems.clear();
        gradeItems.addAll(items);
        gradeAdapter.setSelectedPosition(0);
        gradeAdapter.notifyDataSetChanged();
    }






    public static QueryByInviteCodeFragment newInstance() {
        QueryByInviteCodeFragment fragment = new QueryByInviteCodeFragment();
        return fragment;
    }

    /**
     * Called by the title's right button. It rejects a code that is empty or fails
     * CommonUtils.isValidFormat. It then stops until a grade id and class id are stored, which
     * happens once a query has filled the list or a row was tapped.
     */
    final void commit() {
        // 判断手机号是否合格
        String code = inviteCodeInput.getText().toString();
        if (TextUtils.isEmpty(code) || !CommonUtils.isValidFormat(code)) {
            getRequestManager().showMessage(R.string.right_phone);
            return;
        }

        CommonUtils.hideSoftInput(inviteCodeInput);
        // 判断grade和classId是否已经得到
        if (TextUtils.isEmpty(SignInActivity.gradeId) || TextUtils.isEmpty(SignInActivity.classId)) {
            getRequestManager().showMessage(R.string.select_grade_please);
            return;
        }

        // In sign-in mode nothing is sent from here. If the host is not a NextStepListener, the
        // tap has no further effect.
        if (SignInActivity.isSignIn) {
            // 直接回调
            if (listener != null) {
                listener.onNextStep();
            }
        } else {
            submitStudentInfo(SignInActivity.classId, SignInActivity.gradeId, SignInActivity.organizationId);
        }
    }
    /**
     * Does nothing if the dialog was not created yet.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Only a host that implements NextStepListener is kept; any other host leaves listener null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof NextStepListener) {
            listener = (NextStepListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query: {
                // 判断手机号是否合格
                String code = inviteCodeInput.getText().toString();
                if (TextUtils.isEmpty(code) || !CommonUtils.isValidFormat(code)) {
                    getRequestManager().showMessage(R.string.right_phone);
                    return;
                }
                CommonUtils.hideSoftInput(inviteCodeInput);
                // Clearing the ids first means commit cannot pass with a choice from an earlier
                // code until this query has filled the list again.
                SignInActivity.gradeId = "";
                SignInActivity.classId = "";
                queryInviteCode(code);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new LoadingDialog(getActivity());
    }

    /**
     * The input is prefilled from SignInActivity.inviteCode, so a kept code reappears when the
     * view is recreated. The adapter shares gradeItems, so items that were already loaded show at
     * once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_query_by_invite_code, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        inviteCodeInput = (EditText) rootView.findViewById(R.id.et_invite_code);
        inviteCodeInput.setText(SignInActivity.inviteCode);
        areaView = (TextView) rootView.findViewById(R.id.tv_area);
        schoolView = (TextView) rootView.findViewById(R.id.tv_school);
        teacherView = (TextView) rootView.findViewById(R.id.tv_teacher_name);
        rootView.findViewById(R.id.btn_query).setOnClickListener(this);


        initView(rootView);
        gradeAdapter = new GradeAdapter(getActivity(), gradeItems);
        listView.setAdapter(gradeAdapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 该列表只允许单选
        gradeAdapter.setSelectedPosition(position);
        // getItemAtPosition returns the adapter's map for this row, and its ids replace the stored
        // choice.
        Map<String, String> userItem = (Map<String, String>) parent.getItemAtPosition(position);
        SignInActivity.gradeId = userItem.get("gradeId");
        SignInActivity.classId = userItem.get("classId");
    }


    /**
     * A single-choice list of grade and class pairs. It reads colors through the fragment's
     * getResources(), so it must be built while the fragment is attached, as it is in
     * onCreateView.
     */
    class GradeAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<Map<String, String>> items;

        private int selectedPosition = 0;

        private int selectedColor;

        private int normalColor;

        public GradeAdapter(Context context, List<Map<String, String>> list) {
            inflater = LayoutInflater.from(context);
            items = list;

            Resources resources = getResources();
            selectedColor = resources.getColor(R.color.primary_blue_color);
            normalColor = resources.getColor(android.R.color.transparent);
        }

        /**
         * Redraws every row, so the old highlight is removed and the new one is applied.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grade_subject, parent, false);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> item = items.get(position);

            // Grade and class names are joined directly: "Grade 3" and "Class 2" read "Grade
            // 3Class 2".
            String name = MessageFormat.format("{0}{1}", item.get("gradeName"), item.get("className"));
            holder.nameView.setText(name);
            // Both branches set the background and the text color, because a recycled row may
            // still carry the highlight of the row it showed before.
            if (position == selectedPosition) {
                convertView.setBackgroundColor(selectedColor);
                holder.nameView.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                convertView.setBackgroundColor(normalColor);
                holder.nameView.setTextColor(getResources().getColor(R.color.text_dark_color));
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView nameView;
    }
}
