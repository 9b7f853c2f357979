/*
 * Shows the login form, checks that the account and password fields are not empty, and posts the
 * credentials to the server, handing the reply to a LoginCallback built with this activity and the
 * account. On creation it first checks CUser.hasLogin(); if a user is logged in, it queries that
 * user's info, opens MainEntryActivity and finishes. Otherwise it wires the form's listeners and
 * fills in the account field from preferences, which saveLastAccount writes under the same file
 * and key. Pressing back exits the whole app through BaseApp.
 */
package com.norvero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.base.BaseApp;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.NetworkUtil;
import com.common.util.PreferenceHelper;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = LoginActivity.class.getSimpleName();
    EditText passwordInput;
    Button loginButton;
    LoadingDialog loadingDialog;
    ToastHelper toaster;
    String account;
    private EditText accountInput;
    private TextView forgetPwdView;
    CheckBox agreeCheckBox;
    private TextView permissionView;

    /**
     * Writes to the same preference file and key that getLastAccount reads, so an account saved
     * here is filled in by the next onCreate.
     */
    void saveLastAccount(String account) {
        PreferenceHelper.put(this, "prefs_config", "key_last_account",
                account);
    }

    /**
     * Returns the empty string when nothing is stored, which onCreate treats as no account to fill
     * in.
     */
    private String getLastAccount() {
        return (String) PreferenceHelper.get(this, "prefs_config",
                "key_last_account", "");
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_login);
    }

    /**
     * The password is hashed with CommonUtils.md5 before the builder packs it with the account
     * into one JSON string. That string is sent as the single "json" body field of a POST to the
     * base URL with "A1001" appended. Cache expiry is set to 0 for this request, and the result
     * reaches LoginCallback asynchronously.
     */
    public void login(final String account, String pwd) {
        String enPwd = CommonUtils.md5(pwd, true);
        EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
        String entry = builder.login(account, enPwd);
        String api = ApiUrls.getBaseUrl();
        api += "A1001";
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", entry);
        http.send(HttpRequest.HttpMethod.POST, api, params, new LoginCallback(this, account));
    }

    /**
     * Trimming means an account made only of spaces counts as empty and shows the reminder toast.
     */
    public boolean checkAccountInput() {
        boolean checkName = true;
        if (accountInput.getText().toString().trim().length() == 0) {
            toaster.show(R.string.login_remind);
            checkName = false;
        }
        return checkName;
    }

    public boolean checkPasswordInput() {
        boolean check = true;
        if (passwordInput.getText().toString().trim().length() == 0) {
            toaster.show(R.string.common_hint_password);
            check = false;
        }
        return check;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void gotoSignIn(View v) {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("is_sign_in", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // With no network, the click is dropped here without any message.
                boolean isChecked = NetworkUtil.isNetworkAvailable(this);
                if (isChecked) {
                    // The && runs checkPasswordInput only after the account passes, so at most one
                    // reminder toast shows. The trim is used only for these checks, and login
                    // receives the raw field text.
                    if (checkAccountInput() && checkPasswordInput()) {
                        login(accountInput.getText().toString(), passwordInput
                                .getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CUser.hasLogin()) {
            String userId = CUser.getCurrentUser().userId;
            CUser.queryInfo(this, userId, "");
            startActivity(new Intent(this, MainEntryActivity.class));
            finish();
        }
        loadingDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_login);
        toaster = new ToastHelper(this);
        accountInput = (EditText) findViewById(R.id.name);
        passwordInput = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login);
        forgetPwdView = (TextView) findViewById(R.id.forget);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree);
        permissionView = (TextView) findViewById(R.id.permission);
        // listener
        agreeCheckBox.setOnCheckedChangeListener(new LoginAgreementCheckListener(
                this));
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(new ForgotPasswordClickListener(this));
        permissionView.setOnClickListener(new LoginReliefClickListener(this));
        // A saved account that is not empty is filled in and focus moves to the password field, so
        // the user only types the password.
        String account = getLastAccount();
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            passwordInput.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN back event is consumed. It exits the whole application rather than
        // just this screen, and returning true stops the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseApp.getInstance().exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
