/*
 * Lets the user set a new login password on a screen whose left title button is invisible and
 * whose back key is held back. The title's right submit button is wired to a PwdResetClickListener
 * that receives this activity. validatePasswords and checkNewPassword show toast feedback and
 * return a boolean. resetPassword hashes both entries and posts them, and the reply goes to
 * LoginPwdResetCallback.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.common.base.BaseActivity;
import com.common.util.CommonUtils;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;

/**
 * 修改登陆密码
 */
public class LoginPwdResetActivity extends BaseActivity {
	LoadingDialog loadingDialog;
	@SuppressWarnings("unused")
	private static final String TAG = PwdBackActivity.class.getSimpleName();
	private EditText rePwdInput;
	EditText newPwdInput;
	ToastHelper toaster;

	@Override
	protected String getPageName() {
		return getString(R.string.a_first_reset_pwd);
	}

	/**
	 * 密码重置
	 */
	public void resetPassword(String newPassword, String repeatPassword) {
		// Both fields are hashed separately, so the server receives two hashes; equal inputs give
		// equal hashes.
		String newPass = CommonUtils.md5(newPassword, true);
		String rePass = CommonUtils.md5(repeatPassword, true);

		String json = EntryParamsBuilder.getInstance(this).loginPwdReset(
				newPass, rePass);
		// Unlike login, the URL comes from ApiUrls.getUrl with a path instead of getBaseUrl.
		String api = ApiUrls.getUrl("/boss/appbase/") + "A0004";
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		http.send(HttpRequest.HttpMethod.POST, api, params, new LoginPwdResetCallback(this));
	}

	/**
	 * 检测密码是否符合规范
	 */
	public boolean checkNewPassword() {
		// Stays false for an empty field, so empty input fails with its own toast before
		// isValidPassword is reached.
		boolean isValid = false;
		String newPwd = newPwdInput.getText().toString().trim();
		if (newPwd.length() == 0) {
			toaster.show(R.string.newPwd);
		} else {
			isValid = CommonUtils.isValidPassword(newPwd);
			if (!isValid) {
				toaster.showText("密码长度不能小于6位");
			}
		}
		return isValid;
	}

	/**
	 * 验证页面输入的密码是否符合规范;
	 */
	public boolean validatePasswords() {
		// The checks run in order and stop at the first failure, each with its own toast: empty,
		// then length outside 6 to 14 after trimming (so "12345" fails and 14 characters pass),
		// then a mismatch with the repeat field, then the literal default "123456".
		boolean isOk = false;
		String nPwd = newPwdInput.getText().toString().trim();
		String rPwd = rePwdInput.getText().toString().trim();
		if (nPwd.length() == 0) {
			toaster.show(R.string.newPwd);
		} else if (nPwd.length() < 6 || nPwd.length() > 14) {
			toaster.show(R.string.password_remind);
		} else {
			if (nPwd.equals(rPwd)) {
				if (nPwd.equals("123456")) {// 验证密码不能为默认密码
					toaster.show(R.string.passDefault);
				} else {
					isOk = true;
				}
			} else {
				toaster.show(R.string.differentPwd);
			}
		}
		return isOk;
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pwd_reset);
		loadingDialog = new LoadingDialog(this);
		toaster = new ToastHelper(this);
		TitleView titleView = (TitleView) findViewById(R.id.titleLoginPwd);
		titleView.setTitle(R.string.passReset);
		titleView.setRightButtonText(R.string.submit);
		titleView.setLeftVisibility(View.INVISIBLE);
		titleView.setRightListener(new PwdResetClickListener(this));
		// 初始化输入框
		newPwdInput = (EditText) findViewById(R.id.password);
		rePwdInput = (EditText) findViewById(R.id.rePassword);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is never passed to super.onKeyDown, so the default back handling there does not
		// run; other keys go through as normal.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
