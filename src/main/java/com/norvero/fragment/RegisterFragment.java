/*
 * Registration form that serves two flows, chosen by SignInActivity.userType: 0 registers a
 * student and any other value registers a teacher. Students pick an area in
 * ProvinceQueryDialogFragment, whose result arrives in onProvinceSelected. Teachers take their
 * area code and class list from static SignInActivity fields filled by SelectAreaFragment. The
 * fetch-code button checks the phone and sends a verification-code request. The title's right
 * button runs commit, which checks every field in order and posts the form with the password
 * passed through CommonUtils.md5. Each request is answered by a callback object built with this
 * fragment.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.util.CommonUtils;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.activity.SignInActivity;
import com.norvero.entity.EntryParamsBuilder;
import com.norvero.schoolmall.entity.QueryAddressInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener,
		ProvinceQueryDialogFragment.OnProvinceSelectedListener {

	static final String TAG = RegisterFragment.class.getSimpleName();

	public static RegisterFragment newInstance() {
		return new RegisterFragment();
	}

	String secondsFormat;
	Button fetchCodeButton;

	/**
	 * Bound to the looper of the thread that constructs the fragment; it runs countdownRunnable,
	 * and onDestroyView removes any pending post of it.
	 */
	Handler handler = new Handler();
	/**
	 * In the student flow onProvinceSelected sets this; in the teacher flow onCreateView copies it
	 * from SignInActivity.phoneNumber. When it is empty or null, a student can neither fetch a
	 * code nor commit.
	 */
	private String areaCode;
	/**
	 * Starts at 60; it is package-visible, so VerifyCodeCountdown, which is in the same package
	 * and is given this fragment, can reach it.
	 */
	int countdownSeconds = 60;

	Runnable countdownRunnable = new VerifyCodeCountdown(this);

	private RadioGroup sexGroup;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	private TextView areaView;
	private RegisterListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			if (activity instanceof RegisterListener) {
				listener = (RegisterListener) activity;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fetch_code:
			// Students must pick an area before a code is requested; the check is skipped for
			// teachers, whose area code is set when the view is built.
			if (SignInActivity.userType==0&&TextUtils.isEmpty(areaCode)) {
				getRequestManager().showToast(R.string.select_area);
				break;
			}
			String phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone) || !CommonUtils.isValidFormat(phone)) {
				getRequestManager().showToast(R.string.hint_input_valid_phone_number);
				break;
			}
			// When the area code passes isSchoolCode, only numbers that isChinaMobile accepts may
			// request a code; any other number is cleared and the field is refocused.
			if (CommonUtils.isSchoolCode(areaCode)
					&& !CommonUtils.isChinaMobile(phone)) {
				getRequestManager().showToast(R.string.hint_invalid_unicom);
				phoneEdit.requestFocus();
				phoneEdit.setText(null);
				break;
			}
			// Disabled before the request is sent, so further taps cannot start a second request
			// while this one is pending.
			fetchCodeButton.setEnabled(false);
			requestVerifyCode(phone);
			break;
		case R.id.tv_select_province:
			// The dialog reports back through onProvinceSelected, which fills areaCode and the
			// area label.
			ProvinceQueryDialogFragment provinceQueryDialogFragment = new ProvinceQueryDialogFragment();
			provinceQueryDialogFragment
					.setOnProvinceSelectedListener(RegisterFragment.this);
			provinceQueryDialogFragment.show(getChildFragmentManager(), "tag");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		secondsFormat = getString(R.string.format_second);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_register, container,
				false);
		areaView = (TextView) rootView.findViewById(R.id.tv_select_province);
		// Only students choose an area here; for teachers the selector is hidden and areaCode
		// takes SignInActivity.phoneNumber, which SelectAreaFragment.onAddressSelected sets to the
		// chosen province's area code.
		if (SignInActivity.userType==0) {

			areaView.setOnClickListener(this);
		} else {
			areaView.setVisibility(View.GONE);
			areaCode = SignInActivity.phoneNumber;
		}
		nameEdit = (EditText) rootView.findViewById(R.id.et_name);
		phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
		verifyCodeEdit = (EditText) rootView.findViewById(R.id.et_verify_code);
		passwordEdit = (EditText) rootView.findViewById(R.id.et_password);
		rePasswordEdit = (EditText) rootView.findViewById(R.id.et_re_password);
		sexGroup = (RadioGroup) rootView.findViewById(R.id.rg_sex);
		fetchCodeButton = (Button) rootView.findViewById(R.id.btn_fetch_code);
		fetchCodeButton.setOnClickListener(this);

		TitleView titleView = (TitleView) rootView
				.findViewById(R.id.title_view);
		titleView
				.setTitle(SignInActivity.isSignIn ? R.string.sign_in_new_user : R.string.add_info);
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setRightButtonText(R.string.complete);
		titleView.setRightListener(new RegisterCommitListener(this));
		titleView.setLeftListener(new RegisterBackListener(this));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		/* 重置resend倒计时 */
		handler.removeCallbacks(countdownRunnable);
		super.onDestroyView();
	}

	final void commit() {
		// Checks run in a fixed order and stop at the first failure with a toast: area (students
		// only), name, phone format, verification code, password rule, then password match.
		if (SignInActivity.userType==0&&TextUtils.isEmpty(areaCode)) {
			getRequestManager().showToast(R.string.select_area);
			return;
		}
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			getRequestManager().showToast(R.string.input_name_please);
			return;
		}

		String sex;

		// Any state other than the male button being checked, including no selection at all, is
		// sent as "F".
		if (sexGroup.getCheckedRadioButtonId() == R.id.rb_male) {
			sex = "M";
		} else {
			sex = "F";
		}

		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone) || !CommonUtils.isValidFormat(phone)) {
			getRequestManager().showToast(R.string.hint_input_phone_number);
			return;
		}
		String code = verifyCodeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			getRequestManager().showToast(R.string.codeRemind);
			return;
		}
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)
				|| !CommonUtils.isValidPassword(password)) {
			getRequestManager().showToast(R.string.hint_password);
			return;
		}
		String rePassword = rePasswordEdit.getText().toString();
		// An exact comparison, so "abc" against "abc " fails and shows differentPwd.
		if (!password.equals(rePassword)) {
			getRequestManager().showToast(R.string.differentPwd);
			return;
		}
		if (SignInActivity.userType==0) {
			registerStudent(name, sex, phone, password, code);
		} else {
			// Turns each subject map saved by SelectAreaFragment.commit into a JSON object,
			// renaming grade_name, class_name and subject_name to gradeName, className and
			// courseName; an empty list gives an empty array.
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
            registerTeacher(name, sex, phone, password, code, SignInActivity.selectedSchoolId, jsonArray,SignInActivity.selectedArea);
		}
	}

	@Override
	public void onProvinceSelected(QueryAddressInfo info) {
		areaCode = info.getAreaCode();
		areaView.setText(info.getAreaName());
	}

	/**
	 * Sends the verification-code request for the phone number. VerifyCodeRequestCallback
	 * receives the result.
	 */
	public void requestVerifyCode(String phone) {
		String code = EntryParamsBuilder.getInstance(getActivity()).getCode(
				"FSCS_School", phone, 0);
		// Unlike the register calls, this URL comes from ApiUrls.getUrl with its own path rather
		// than from getBaseUrl, and the payload goes out as the json query parameter of a GET.
		String url = ApiUrls.getUrl("/boss/appbase/") + "A0001";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", code);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new VerifyCodeRequestCallback(this));
	}

	private void registerStudent(String name, String sex, String phone,
			String password, String code) {
		// The password is sent only as CommonUtils.md5(password, true), and RegisterResultCallback
		// handles the student result.
		String json = EntryParamsBuilder.getInstance(getActivity())
				.registerByStudent(name, sex, phone,
						CommonUtils.md5(password, true), code);
		String url = ApiUrls.getBaseUrl() + "A1056";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		// The JSON travels as a form-encoded body field named json.
		params.addBodyParameter("json", json);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RegisterResultCallback(this));
	}

	/**
	 * provinceCode carries SignInActivity.selectedSchoolId, the chosen school's organizationId.
	 */
	private void registerTeacher(String name, String sex, String phone,
			String password, String code, String provinceCode, JSONArray info,String areaCode) {
		String json = EntryParamsBuilder.getInstance(getActivity())
				.registerByTeacher(name, sex, phone, CommonUtils.md5(password, true), code, provinceCode, info,areaCode);
		// Teachers post to a different endpoint and are answered by RegisterCallback rather than
		// RegisterResultCallback.
		String url = ApiUrls.getBaseUrl() + "A1057";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("json", json);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RegisterCallback(this));
	}

	public interface RegisterListener {
	}
}
