/*
 * Binds a phone number, or replaces the bound one, by sending a verification code by SMS and then
 * submitting the number with the code. The "judge" intent extra sets bindType, which picks the
 * title and hint. Listeners created in initViews are meant to call validatePhone and validateCode
 * before the two network methods. The two requests share one pattern: EntryParamsBuilder produces
 * a JSON string, which is sent as the "json" query parameter of an uncached GET to an
 * /boss/appbase/ action. CodeCountDownTimer keeps the send button disabled for 60 seconds, showing
 * the seconds left.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import com.common.base.BaseActivity;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;

public class PhoneBindingActivity extends BaseActivity {
	static final String TAG = PhoneBindingActivity.class.getSimpleName();
	EditText phoneEdit, codeEdit;
	private Button sendButton;
	CodeCountDownTimer countDownTimer;
	ToastHelper toaster;
	/**
	 * Read from the "judge" extra with a default of 1. A value of 1 means a first binding, and any
	 * other value means binding a new number.
	 */
	private int bindType;
	LoadingDialog progressDialog;

	@Override
	protected String getPageName() {
		return getString(R.string.a_bind_phone);
	}

	/**
	 * Requests a verification code for phoneNum from the A0001 action.
	 * PhoneBindingSendCodeCallback handles the reply.
	 */
	public void sendVerificationCode(String state, String phoneNum) {
		Logger.d(TAG, "sendMessage sysCode=" + state + " phoneId=" + phoneNum);
		String content = EntryParamsBuilder.getInstance(this).getCode(state,
				phoneNum, 0);
		String module = ApiUrls.buildModuleUrl("/boss/appbase/");
		String action = "A0001";
		String url = module + action;
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps a repeated GET to the same URL from being answered from the
		// HTTP cache, so each tap reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", content);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new PhoneBindingSendCodeCallback(this));
	}

	/**
	 * Sends the number, the judge value and the entered code to the A0010 action.
	 * PhoneBindingSubmitCallback is given the number so it can use it once the server replies.
	 */
	public void submitVerificationCode(String phoneNum, String judge,
			String verifyCode) {
		Logger.d(TAG, "submitMessage verCode=" + verifyCode + " phoneId="
				+ phoneNum + " type=" + judge);
		String content = EntryParamsBuilder.getInstance(this).phoneBinding(
				phoneNum, judge, verifyCode);
		String module = ApiUrls.buildModuleUrl("/boss/appbase/");
		String action = "A0010";
		String url = module + action;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", content);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new PhoneBindingSubmitCallback(this, phoneNum));
	}

	public void initViews() {
		TitleView titleView = (TitleView) findViewById(R.id.title);
		phoneEdit = (EditText) findViewById(R.id.phoneNum);
		codeEdit = (EditText) findViewById(R.id.VCodeB);
		sendButton = (Button) findViewById(R.id.send);
		if (bindType == 1) {
			titleView.setTitle(R.string.phoneBinding);
			titleView.setRightButtonText(R.string.submit);
			phoneEdit.setHint(R.string.phoneInput);
		} else {
			titleView.setTitle(R.string.bindingNew);
			titleView.setRightButtonText(R.string.submit);
			phoneEdit.setHint(R.string.newPhoneInput);
		}

		titleView.setLeftListener(new PhoneBindingCancelListener(this));
		titleView.setRightListener(new PhoneBindingSubmitListener(this));
		sendButton.setOnClickListener(new PhoneBindingSendCodeListener(this));
	}

	/**
	 * Returns true only for a non-blank number in a valid format. For a user whose area code is a
	 * school code, the number must also be a China Mobile number. If it is not, the field is
	 * cleared and refocused. The format check runs on the untrimmed text.
	 */
	public boolean validatePhone() {
		boolean isOk = false;
		if (phoneEdit.getText().toString().trim().length() == 0) {
			toaster.show(R.string.phoneInput);
		} else {
			String phoneNum = phoneEdit.getText().toString();
			String schoolCode = CUser.getCurrentUser().areaCode;
			if (CommonUtils.isValidFormat(phoneNum)) {
				if (CommonUtils.isSchoolCode(schoolCode)
						&& !CommonUtils.isChinaMobile(phoneNum)) {
					toaster.show(R.string.hint_invalid_unicom);
					phoneEdit.requestFocus();
					phoneEdit.setText(null);
				} else {
					isOk = true;
				}
			} else {
				toaster.show(R.string.right_phone);
			}
		}
		return isOk;
	}

	/**
	 * Fails only when the code field is empty after trimming, and shows a reminder toast in that
	 * case.
	 */
	public boolean validateCode() {
		boolean isOk = true;
		if (codeEdit.getText().toString().trim().length() == 0) {
			isOk = false;
			toaster.show(R.string.codeRemind);
		}
		return isOk;
	}

	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(final long millisInFuture,
				final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendButton.setText(R.string.ReVerification);
			sendButton.setClickable(true);
		}

		/**
		 * Each tick keeps the button unclickable and shows the whole seconds left, rounded down.
		 * For example, 59500 ms left gives 59500 / 1000 = 59, shown as "59秒".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			sendButton.setClickable(false);
			sendButton.setText(new StringBuilder().append(millisUntilFinished / 1000).append("秒").toString());
		}
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_binding);
		progressDialog = new LoadingDialog(this);
		toaster = new ToastHelper(this);
		bindType = this.getIntent().getIntExtra("judge", 1);
		// Sixty seconds in total, with one tick per second.
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calling onFinish directly restores the resend text and makes the button clickable again.
		// This does not stop a timer that is still running.
		countDownTimer.onFinish();
	}

}
