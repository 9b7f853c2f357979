/*
 * Android screen for changing the current account's password. onCreate loads the layout, sets up
 * the title bar (its back and submit buttons go to listener objects that get this activity),
 * creates the loading dialog and toast helper, and binds the three password fields. The three
 * check methods each validate trimmed field text and show a toast on the first rule broken.
 * requestReset hashes both passwords and posts them to the A0004 endpoint, with the response
 * handled by PwdResetCallback. The validation, request and dialog methods are public, and the
 * activity passes itself to its listeners and callback.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.widget.TextView;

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
 * 密码修改界面
 */
public class PwdResetActivity extends BaseActivity {
    /**
     * oldPassView:原始密码 <br/>
     * newPassView:新密码 <br/>
     * reNewPassView:确认新密码 <br/>
     */
    TextView oldPassView;
    /**
     * Read by both checkNewPassword and checkReNewPassword, so the new-password rules are checked
     * against the same field twice.
     */
    private TextView newPassView;
    TextView reNewPassView;

    /**
     * progressDialog：请求服务器显示的进度条
     */
    LoadingDialog progressDialog;
    
    /**
     * Created in onCreate; every check method toasts through it, so none may run before onCreate.
     */
    ToastHelper toaster;

    @Override
    protected String getPageName() {
        return getString(R.string.a_reset_pwd);
    }

    /**
     * requestReset:发送修改密码请求，新旧密码经MD5处理后提交服务器
     *
     * @param oldPwd:旧密码
     * @param newPwd：新密码
     */
    public void requestReset(String oldPwd, String newPwd) {
        EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
        
        // Both passwords go through CommonUtils.md5 with the same flag, and only the two hashes
        // are passed to the builder.
        String oldPass = CommonUtils.md5(oldPwd, true);
        String newPass = CommonUtils.md5(newPwd, true);
        
        String json = builder.pwdReset(oldPass, newPass);
        // Endpoint code A0004 is appended to the base URL that ApiUrls builds for the
        // /boss/appbase/ path.
        String url = ApiUrls.getUrl("/boss/appbase/") + "A0004";

        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 stops xUtils from answering this call from its HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);

        RequestParams params = new RequestParams();
        // The JSON travels as the form body field "json" of the POST.
        params.addBodyParameter("json", json);
        // The send is asynchronous; the callback gets this activity so it can update the screen
        // when the reply arrives.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PwdResetCallback(PwdResetActivity.this));
    }
    
    /**
     * findViewById only works after setContentView, which is why onCreate calls this after loading
     * the layout.
     */
    public void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.titlePwdReset);
        titleView.setTitle(R.string.passReset);
        titleView.setRightButtonText(R.string.submit);
        titleView.setLeftListener(new PwdResetBackListener(this));
        titleView.setRightListener(new PwdResetSubmitListener(this));
    }

    /**
     * Length is measured after trim, so spaces at either end do not count; the valid range is 6 to
     * 14 inclusive. Example: " abc " trims to 3 characters, fails the range test and shows
     * password_remind.
     */
    public boolean checkOldPassword() {
        int length = oldPassView.getText().toString().trim().length();
        if (length == 0) {
        	toaster.toast(R.string.oldPwd);
            return false;
        } else {
            if (length < 6 || length > 14) {
                toaster.toast(R.string.password_remind);
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean checkNewPassword() {
        int length = newPassView.getText().toString().trim().length();
        if (length == 0) {
        	toaster.toast(R.string.newPwd);
            return false;
        } else {
            if (length < 6 || length > 14) {
                toaster.toast(R.string.password_remind);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Repeats the new-password checks itself, then requires the trimmed confirmation to equal the
     * trimmed new password, then rejects "123456". Example: new "abc123", confirm "abc124" shows
     * differentPwd; new and confirm both "123456" pass the length test but show passDefault.
     */
    public boolean checkReNewPassword() {
        String rePass = reNewPassView.getText().toString().trim();
        String newPass = newPassView.getText().toString().trim();
        if (newPass.length() == 0) {
        	toaster.toast(R.string.newPwd);
            return false;
        } else {
            if (newPass.length() < 6 || newPass.length() > 14) {
                toaster.toast(R.string.password_remind);
                return false;
            } else {
                if (!rePass.equals(newPass)) {
                    toaster.toast(R.string.differentPwd);
                    return false;
                } else {
                    if (rePass.equals("123456")) {
                        toaster.toast(R.string.passDefault);
                        return false;
                    } else {
                        return true;
                    }
                }

            }
        }
    }

    /**
     * Guards against a call before onCreate has created the dialog.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset);
        initTitle();
        // Built after initTitle; the title listeners only fire on user taps, by which point the
        // dialog and fields exist.
        progressDialog = new LoadingDialog(this);
        toaster = new ToastHelper(this);
        oldPassView = (TextView) findViewById(R.id.oldPass);
        newPassView = (TextView) findViewById(R.id.newPass);
        reNewPassView = (TextView) findViewById(R.id.reNewPass);

    }



}
