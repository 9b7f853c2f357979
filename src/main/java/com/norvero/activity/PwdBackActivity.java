/*
 * Runs a password-recovery screen. onCreate binds the phone, code and two password fields, the
 * title bar and the send button, and hands this activity to separate listener classes. The check
 * methods validate field text and report each failure with a single toast. requestCode sends a GET
 * to endpoint A0001 with the phone number and code in a "json" query parameter, and
 * submitPasswordBack POSTs the MD5 of the new password, the code and vid to A0002. The two
 * requests use different callbacks, and CodeCountDownTimer drives the send button's label and
 * clickability.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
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
 * 密码找回activity
 */
public class PwdBackActivity extends BaseActivity {
    static final String TAG = PwdBackActivity.class.getSimpleName();

    EditText phoneEdit, codeEdit,
        passwordEdit;

    private EditText rePasswordEdit;
    
    private Button sendButton;

    /**
     * Built in onCreate to run for 60 000 ms with one tick every 1 000 ms. Each tick makes
     * sendButton unclickable until the timer finishes.
     */
    CodeCountDownTimer countDownTimer;

    /**
     * progressDialog：请求服务器显示的进度条
     */
    LoadingDialog progressDialog;
    
    ToastHelper toaster;

    @Override
    protected String getPageName() {
        return getString(R.string.a_find_pwd);
    }

    /**
     * 获取短信验证码
     */
    public void requestCode(String phoneNumber, String vcode) {
        EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
        // The JSON string from EntryParamsBuilder is sent as one query parameter named json, so
        // with GET it travels in the URL.
        String json = builder.getCode(phoneNumber, vcode, 1);
        String url = ApiUrls.getUrl("/boss/appbase/") + "A0001";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("json", json);
        // The callback receives this activity, so it handles the A0001 response apart from the
        // submit response.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new PwdBackSendCodeCallback(PwdBackActivity.this));
    }

    /**
     * submitPasswordBack:提交找回密码请求，新密码经MD5处理后发送. <br/>
     *
     * @param phoneNumber 手机号
     * @param vcode 验证码
     * @param newPassword 新密码
     */
    public void submitPasswordBack(String phoneNumber, String vcode, String newPassword, String vid) {
    	EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
    	// Only the MD5 digest of the new password goes into the JSON, not the typed text.
    	String encryptPas = CommonUtils.md5(newPassword, true);
    	String json = builder.pwdBack(phoneNumber, vcode, encryptPas, vid);
    	String url = ApiUrls.getUrl("/boss/appbase/") + "A0002";
    	HttpUtils httpUtils = new HttpUtils();
    	RequestParams params=new RequestParams();
    	// Unlike requestCode, json is a body parameter here because the request is a POST.
    	params.addBodyParameter("json", json);
    	httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PwdBackSubmitCallback(PwdBackActivity.this));
    }

    /**
     * A blank field (after trimming) shows phoneInput. Otherwise the untrimmed text goes to
     * isValidFormat, so surrounding spaces reach the format check. Each failure toasts once and
     * returns false.
     */
    public boolean checkPhone() {
        if (phoneEdit.getText().toString().trim().length() == 0) {
        	toaster.toast(R.string.phoneInput);
            return false;
        } else {
            if (CommonUtils.isValidFormat(phoneEdit.getText().toString())) {
                return true;
            } else {
            	toaster.toast(R.string.right_phone);
                return false;
            }
        }
    }

    /**
     * The trimmed length must be between 6 and 14 inclusive. For example, "12345" (5) fails with
     * password_remind. The exact value "123456" is rejected separately with passDefault.
     */
    public boolean checkPassword() {
        String pwd = passwordEdit.getText().toString().trim();
        if (pwd.length() == 0) {
        	toaster.toast(R.string.newPwd);
            return false;
        } else {
            if (pwd.length() < 6 || pwd.length() > 14) {
            	toaster.toast(R.string.password_remind);
                return false;
            } else {
                if (pwd.equals("123456")) {
                	toaster.toast(R.string.passDefault);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Repeats the blank and length checks on the confirmation field, then requires an exact match
     * with the trimmed password. It does not repeat the "123456" rule, so a full check needs
     * checkPassword as well.
     */
    public boolean checkRePassword() {
        String pwd = passwordEdit.getText().toString().trim();
        String rePwd = rePasswordEdit.getText().toString().trim();
        if (rePwd.length() == 0) {
        	toaster.toast(R.string.newPwd);
            return false;
        } else {
            if (rePwd.length() < 6 || rePwd.length() > 14) {
            	toaster.toast(R.string.password_remind);
                return false;
            } else {
                if (!rePwd.equals(pwd)) {
                	toaster.toast(R.string.differentPwd);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Only checks that the code is non-blank. Its length and format are left to the server.
     */
    public boolean checkVCode() {
        if (codeEdit.getText().toString().trim().length() == 0) {
        	toaster.toast(R.string.codeRemind);
            return false;
        }
        return true;
    }

    /**
     * The null guard covers calls made before onCreate has created the dialog.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pwd_back);
        
        progressDialog = new LoadingDialog(this);
        
        // toaster must exist before any check method runs, because each failure path calls it.
        toaster = new ToastHelper(this);
        //定义验证码的发送间隔为60秒，时间间隔为1s
        countDownTimer = new CodeCountDownTimer(1 * 60000, 1 * 1000);
        
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.pwdBack);
        titleView.setRightButtonText(R.string.submit);
        titleView.setLeftListener(new PwdBackBackListener(this));
        titleView.setRightListener(new PwdBackSubmitListener(this));
        
        phoneEdit = (EditText) findViewById(R.id.phoneNum);
        codeEdit = (EditText) findViewById(R.id.vCode);
        passwordEdit = (EditText) findViewById(R.id.password);
        rePasswordEdit = (EditText) findViewById(R.id.rePassword);
        
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(new PwdBackSendCodeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Calling onFinish directly restores the resend label and makes the button clickable
        // again.
        countDownTimer.onFinish();
    }

    /*
     * 内置类 规定验证码的发送时间间隔
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 第一个参数是总的倒计时时间，第二个就是间隔时间。
        }

        @Override
        public void onFinish() {
            sendButton.setText(R.string.ReVerification);
            sendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendButton.setClickable(false);
            // Integer division drops the fraction. For example, 59 800 ms remaining shows "59秒".
            sendButton.setText(millisUntilFinished / 1000 + "秒");
        }

    }
}
