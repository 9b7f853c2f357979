/*
 * Lets a teacher choose an area, a school and one or more grade-class-subject rows, then either
 * continues sign-in or saves the changes to the server. The choices travel through static
 * SignInActivity fields. onAddressSelected sets selectedAreaCode and phoneNumber and clears
 * selectedSchoolId. The school dialog needs selectedAreaCode and sets selectedSchoolId, so the
 * area must be chosen before the school, while subjects can be added at any time. commit copies
 * the rows into historyList, then calls the activity's onFinish when SignInActivity.isSignIn is
 * true, or posts the rows through editTeacher otherwise.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.activity.SignInActivity;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.entity.School;
import com.norvero.schoolmall.entity.QueryAddressInfo;
import com.norvero.schoolmall.fragment.AddressQueryDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaFragment extends BaseFragment implements
		View.OnClickListener, SchoolQueryFragment.SchoolSelectListener,
		SubjectSelectFragment.SubjectSelectListener, AddressQueryDialog.OnAddressSelectedListener {

	static final String TAG = SelectAreaFragment.class.getSimpleName();

	public static SelectAreaFragment newInstance() {
		return new SelectAreaFragment();
	}

	/**
	 * Set only when the host activity implements NextStepListener; when it stays null, a sign-in
	 * commit stops after filling historyList.
	 */
	private NextStepListener listener;
	private TextView areaView;
	private TextView schoolView;
	private SubjectAdapter subjectAdapter;
	/**
	 * The last address picked in the dialog, null until onAddressSelected runs; it is used to
	 * reopen the dialog at that selection.
	 */
	private QueryAddressInfo provinceInfo;
	private QueryAddressInfo cityInfo;
	private QueryAddressInfo districtInfo;
	/**
	 * subjectAdapter holds this same list reference, so adding a row here and calling
	 * notifyDataSetChanged updates the list view.
	 */
	private List<Map<String, String>> selectedSubjects = new ArrayList<Map<String, String>>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			if (activity instanceof NextStepListener) {
				listener = (NextStepListener) activity;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_area:
			AddressQueryDialog provinceQueryDialogFragment = new AddressQueryDialog();
            // Passes the previous choice back to the dialog under province_code, city_code and
            // area_code; onAddressSelected stores all three fields together.
            if (provinceInfo!=null) {
                Bundle bundle =new Bundle();
                bundle.putString("province_code", provinceInfo.getAreaCode());
                bundle.putString("city_code", cityInfo.getAreaCode());
                bundle.putString("area_code", districtInfo.getAreaCode());
                provinceQueryDialogFragment.setArguments(bundle);
            }
			provinceQueryDialogFragment
					.setOnAddressSelectedListener((AddressQueryDialog.OnAddressSelectedListener) SelectAreaFragment.this);
			provinceQueryDialogFragment.show(getChildFragmentManager(), "tag");
			break;
		case R.id.tv_select_school:
			// The school search needs the area code stored in selectedAreaCode, so an area must be
			// picked first.
			if (TextUtils.isEmpty(SignInActivity.selectedAreaCode)) {
				getRequestManager().showToast(R.string.select_area);
				return;
			}
			SchoolQueryFragment schoolQueryFragment = new SchoolQueryFragment();
			schoolQueryFragment.setListener(this);
			schoolQueryFragment.show(getChildFragmentManager(), "tag");
			break;
		case R.id.layout_add_class:
			SubjectSelectFragment subject = new SubjectSelectFragment();
			subject.setListener(this);
			subject.show(getChildFragmentManager(), "tag");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());
		subjectAdapter = new SubjectAdapter(selectedSubjects);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_select_area,
				container, false);
		initViews(rootView);

		return rootView;
	}

	private void initViews(View rootView) {
		LinearLayout addLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_add_class);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		areaView = (TextView) rootView.findViewById(R.id.tv_select_area);
		schoolView = (TextView) rootView.findViewById(R.id.tv_select_school);
		// Prefills the area text from the maps filled by
		// VerifyInviteCodeFragment.saveAreaAndSchool: the province, city and region, appended in
		// that order with no separator.
		String province = SignInActivity.provinceMap.get("name");
		String city = SignInActivity.cityMap.get("name");
		String region = SignInActivity.regionMap.get("name");
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(province)) {
			builder.append(province);
		}
		if (!TextUtils.isEmpty(city)) {
			builder.append(city);
		}
		if (!TextUtils.isEmpty(region)) {
			builder.append(region);
		}
		// Example: province "P", city "C" and an empty region give "PC"; when all three are empty
		// the label stays empty and commit rejects it.
		areaView.setText(builder.toString());
		areaView.setOnClickListener(this);
		schoolView.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setAdapter(subjectAdapter);

		TitleView titleView = (TitleView) rootView
				.findViewById(R.id.title_view);
		titleView
				.setTitle(SignInActivity.isSignIn ? R.string.sign_in_new_user : R.string.add_info);
		titleView.setRightVisibility(View.VISIBLE);
		// During sign-in the right button reads next and leads on to registration; when editing it
		// reads commit and saves directly.
		titleView.setRightButtonText(SignInActivity.isSignIn ? R.string.next : R.string.commit);
		titleView.setRightListener(new SelectAreaCommitClickListener(this));
		titleView.setLeftListener(new SelectAreaBackClickListener(this));
	}

	final void commit() {
		// The checks read the labels, so an area prefilled from the invite-code step counts as
		// chosen even if the dialog was never opened.
		String areaText = areaView.getText().toString();
		String schoolText = schoolView.getText().toString();

		if (TextUtils.isEmpty(areaText)) {
			getRequestManager().showToast(R.string.select_area);
			return;
		}

		if (TextUtils.isEmpty(schoolText)) {
			getRequestManager().showToast(R.string.select_school);
			return;
		}

		// getCount is the size of selectedSubjects, so at least one subject row is required.
		if (subjectAdapter.getCount() <= 0) {
			getRequestManager().showToast(R.string.select_subject);
			return;
		}
		// historyList is replaced rather than appended to, so it holds exactly the rows now shown;
		// RegisterFragment.commit reads it for teacher registration.
		SignInActivity.historyList.clear();
		SignInActivity.historyList.addAll(selectedSubjects);

		if (SignInActivity.isSignIn) {
			if (listener != null) {
				listener.onFinish();
			}
		} else {
            // This is the same conversion RegisterFragment.commit does: grade_name, class_name and
            // subject_name become gradeName, className and courseName.
            List<Map<String, String>> list = SignInActivity.historyList;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> item = list.get(i);
                JSONObject textV = new JSONObject();
                try {
                    textV.put("gradeName", item.get("grade_name"));
                    textV.put("className", item.get("class_name"));
                    textV.put("courseName", item.get("subject_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(textV);
            }
			editTeacher(SignInActivity.selectedSchoolId, jsonArray);
		}


	}

	private void editTeacher(String oId, JSONArray info) {
		// Unlike the register posts, the json payload here goes in the query string, even though
		// the method is POST and a form content type is set.
		String code = EntryParamsBuilder.getInstance(getActivity())
				.editTeacher(oId, info);
		String url = ApiUrls.getBaseUrl() + "A1060";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addQueryStringParameter("json", code);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new SelectAreaCallback(this));
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onSchoolSelected(School school) {
		// Stores the organizationId that registerTeacher and editTeacher later send as the school
		// id.
		SignInActivity.selectedSchoolId = school.organizationId;
		schoolView.setText(school.orgName);
	}

	@Override
	public void onAddressSelected(QueryAddressInfo provinceInfo, QueryAddressInfo cityInfo, QueryAddressInfo districtInfo) {
		// The province code is kept in phoneNumber, and RegisterFragment copies that field into
		// its areaCode for teachers.
		SignInActivity.phoneNumber = provinceInfo.getAreaCode();
		this.provinceInfo =provinceInfo;
        this.cityInfo =cityInfo;
        this.districtInfo =districtInfo;
        // The narrowest code present wins: an empty district code falls back to the city code,
        // otherwise the district code is used. VerifyInviteCodeFragment.saveAreaAndSchool applies
        // the same rule.
        if (TextUtils.isEmpty(districtInfo.getAreaCode())){
             SignInActivity.selectedAreaCode =cityInfo.getAreaCode();
        }else {
            SignInActivity.selectedAreaCode =districtInfo.getAreaCode();
        }
		String areaName = provinceInfo.getAreaName() + cityInfo.getAreaName()+districtInfo.getAreaName();
		areaView.setText(areaName);
		// A new area drops the old school, so both the id and the label are cleared and the school
		// has to be picked again.
		SignInActivity.selectedSchoolId = "";
		schoolView.setText("");
	}

	@Override
	public void onSubjectSelected(Map<String, String> gradeMap,
			Map<String, String> classMap, Map<String, String> subjectMap) {

		// Flattens the three picks into one row keyed grade_*, class_* and subject_*. Nothing
		// checks for duplicates, so the same pick added twice appears twice.
		Map<String, String> map = new HashMap<String, String>();
		map.put("grade_id", gradeMap.get("id"));
		map.put("grade_name", gradeMap.get("name"));
		map.put("class_id", classMap.get("id"));
		map.put("class_name", classMap.get("name"));
		map.put("subject_id", subjectMap.get("id"));
		map.put("subject_name", subjectMap.get("name"));

		selectedSubjects.add(map);
		subjectAdapter.notifyDataSetChanged();
	}

	public interface NextStepListener {
		void onFinish();
	}

	LoadingDialog loadingDialog;
	private ListView listView;

	class SubjectAdapter extends BaseAdapter {

		List<Map<String, String>> items;

		public SubjectAdapter(List<Map<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int location) {
			return items.get(location);
		}

		@Override
		public long getItemId(int location) {
			return location;
		}

		@Override
		public View getView(int location, View convertView, ViewGroup parent) {
			SubjectViewHolder holder;
			// A recycled row keeps its holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_teacher_subject, null);
				holder = new SubjectViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.clearButton = (ImageView) convertView
						.findViewById(R.id.iv_clear);
				convertView.setTag(holder);
			} else {
				holder = (SubjectViewHolder) convertView.getTag();
			}

			Map<String, String> map = items.get(location);
			// The row text joins grade, class and subject with no separator; for example "Grade
			// 1", "Class 2" and "Math" give "Grade 1Class 2Math".
			String className = MessageFormat.format("{0}{1}{2}",
					map.get("grade_name"), map.get("class_name"),
					map.get("subject_name"));
			holder.nameView.setText(className);
			// The position tag is reset on every bind because recycled rows move between
			// positions; the remove listener is given this adapter.
			holder.clearButton.setTag(location);
			holder.clearButton
					.setOnClickListener(new SelectAreaRemoveClickListener(this));

			return convertView;
		}

		class SubjectViewHolder {
			TextView nameView;
			ImageView clearButton;
		}

	}

}
