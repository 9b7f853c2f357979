/*
 * Takes an invite code, which must pass the same format check used for phone numbers, and sends it
 * to the server in a GET answered by VerifyInviteRequestCallback, built with this fragment. Given
 * a response object, saveAreaAndSchool copies the area and school into static SignInActivity
 * fields, which SelectAreaFragment later reads for its area label and school id. It then hands the
 * teacher's user id to the host activity.
 */
package com.norvero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.base.BaseFragment;
import com.common.util.CommonUtils;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.activity.SignInActivity;
import com.norvero.entity.EntryParamsBuilder;

import org.json.JSONObject;

public class VerifyInviteCodeFragment extends BaseFragment {

	static final String TAG = VerifyInviteCodeFragment.class.getSimpleName();

	LoadingDialog loadingDialog;

	public static VerifyInviteCodeFragment newInstance() {
		return new VerifyInviteCodeFragment();
	}

	private VerifyListener listener;

	private EditText inviteCodeEdit;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			if (activity instanceof VerifyListener) {
				listener = (VerifyListener) activity;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_verify_invite_code,
				container, false);
		inviteCodeEdit = (EditText) rootView.findViewById(R.id.et_invite_code);
		// Prefilled from SignInActivity.inviteCode, so a code kept there reappears when the view
		// is rebuilt.
		inviteCodeEdit.setText(SignInActivity.inviteCode);
		// Calling setOnClickListener, even with null, marks the root as clickable, so taps on
		// empty space are consumed here and do not reach views underneath.
		rootView.setOnClickListener(null);
		TitleView titleView = (TitleView) rootView
				.findViewById(R.id.title_view);
		titleView.setTitle(R.string.sign_in_new_user);
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setRightButtonText(R.string.next);
		titleView.setRightListener(new VerifyInviteSubmitListener(this));
		titleView.setLeftListener(new VerifyInviteBackListener(this));

		return rootView;
	}

	final void checkAndVerify() {
		String code = inviteCodeEdit.getText().toString();
		// isValidFormat is the check RegisterFragment uses for phone numbers, and a failure shows
		// the right_phone prompt.
		if (TextUtils.isEmpty(code) || !CommonUtils.isValidFormat(code)) {
			getRequestManager().showToast(R.string.right_phone);
		} else {
			CommonUtils.hideSoftInput(inviteCodeEdit);
			verifyInviteCode(code);
		}
	}

	private void verifyInviteCode(String phone) {
		String json = EntryParamsBuilder.getInstance(getActivity())
				.verifyInviteCode(phone, "T");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		String url = ApiUrls.getBaseUrl() + "A1055";
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of zero makes a repeated GET with the same code fetch a fresh response
		// rather than a cached one.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new VerifyInviteRequestCallback(this));
	}

	final void saveAreaAndSchool(JSONObject object) {
		// The object must contain province, city, region, school and teacher objects;
		// optJSONObject returns null for any that is absent, and the optString calls below
		// dereference each one.
		JSONObject province = object.optJSONObject("province");
		JSONObject city = object.optJSONObject("city");
		JSONObject region = object.optJSONObject("region");
		JSONObject school = object.optJSONObject("school");
		JSONObject teacher = object.optJSONObject("teacher");
		// Each map is cleared before the puts, so no keys from an earlier response survive.
		SignInActivity.provinceMap.clear();
		SignInActivity.provinceMap.put("name", province.optString("name"));
		SignInActivity.provinceMap
				.put("areaCode", province.optString("areaCode"));
		SignInActivity.cityMap.clear();
		SignInActivity.cityMap.put("name", city.optString("name"));
		SignInActivity.cityMap.put("areaCode", city.optString("areaCode"));
		SignInActivity.regionMap.clear();
		SignInActivity.regionMap.put("name", region.optString("name"));
		SignInActivity.regionMap.put("areaCode", region.optString("areaCode"));

        // This is the same fallback as SelectAreaFragment.onAddressSelected: the city code is used
        // when the region code is empty, since optString returns "" for a missing key.
        if (TextUtils.isEmpty(region.optString("areaCode"))){
            SignInActivity.selectedAreaCode =city.optString("areaCode");
        }else {
            SignInActivity.selectedAreaCode =region.optString("areaCode");
        }
		SignInActivity.selectedSchoolId = school.optString("organizationId");
		SignInActivity.selectedSchoolName = school.optString("orgName");
		// Without a listener, the user id is read but not passed on.
		if (listener != null) {
			listener.onUserIdReceived(teacher.optString("userId"));
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public interface VerifyListener {
		void onUserIdReceived(String userId);
	}
}
