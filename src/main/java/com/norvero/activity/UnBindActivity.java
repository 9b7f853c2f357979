/*
 * Unbind screen for the phone number passed in as the "phone" extra. onCreate creates the loading
 * dialog, toast helper and a one-minute countdown, then runs initViews, which shows the number
 * masked and read-only and hands the full number to the send-code and submit listeners.
 * requestVerifyCode and unbind each send a GET request with a JSON query parameter and report
 * through their own callback classes.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import com.common.base.BaseActivity;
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

/**
 * 解绑
 */
public class UnBindActivity extends BaseActivity {
    private static final String logTag = UnBindActivity.class
            .getSimpleName();



    // 电话号码
    private EditText phoneEdit;
    // 验证码
    EditText verCodeEdit;
    // 发送验证码
    private Button sendButton;

    /**
     * Created in onCreate; each tick disables the send button, and onFinish re-enables it with a
     * resend label.
     */
    ResendCountDownTimer countDownTimer;
    // 缓冲位
    LoadingDialog loadingDialog;
    // 提示工具
    ToastHelper toaster;

    @Override
    protected String getPageName() {
        return getString(R.string.a_unbind);
    }

    /**
     * 向服务器申请获取验证码
     * @param phone 电话号码
     * @param type 验证码类型
     */
    public void requestVerifyCode(String phone, String type) {

        String json = EntryParamsBuilder.getInstance(this).getCode(phone,
                type, 1);
        // Each request builds a new HttpUtils and sends the JSON in the query string under "json";
        // VerifyCodeCallback receives the reply.
        String API_URL = ApiUrls.getUrl("/boss/appbase/") + "A0001";
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        http.send(HttpRequest.HttpMethod.GET, API_URL, params,
                new VerifyCodeCallback(this) );
    }


     /**
     * 解绑确定
     *
     * @param phoneId  电话号码ID
     * @param flag 类型
     * @param verCode 验证码
     */
    public void unbind(String phoneId, String flag, String verCode) {
        Logger.debug(logTag, "Unbinding phoneId=" + phoneId+ " type=" + flag );
        String json = EntryParamsBuilder.getInstance(this).phoneBinding(
                phoneId, flag , verCode);
        // The JSON comes from phoneBinding with the caller's flag and goes to the A0010 path;
        // UnBindCallback handles the reply.
        String API_URL = ApiUrls.getUrl("/boss/appbase/") + "A0010";
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        http.send(HttpRequest.HttpMethod.GET, API_URL, params, new UnBindCallback(this));
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        //从上一个Activity中获取绑定的电话号码phone
        String phone = getIntent().getStringExtra("phone");

        //标题
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.unBinding);
        titleView.setRightButtonText(R.string.next);
        titleView.setLeftListener(new UnBindCloseListener(this));
        // The unmasked phone goes to the listeners, since the edit text only holds the masked
        // form.
        titleView.setRightListener(new UnBindSubmitListener(this, phone));

        //隐藏电话号码中间四位
        phoneEdit = (EditText)findViewById(R.id.phoneNum);
        // A null extra or one shorter than 7 characters throws here. For 13812345678 this keeps
        // 138, adds four asterisks and keeps 5678, giving 138****5678.
        String secretPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        phoneEdit.setText(secretPhone);
        // Disabled so the masked value cannot be edited; this class never reads it back.
        phoneEdit.setEnabled(false);

        verCodeEdit = (EditText) findViewById(R.id.VCode);
        sendButton = (Button) findViewById(R.id.send);//发送验证码
        sendButton.setOnClickListener(new SendCodeClickListener(this, phone));



    }


    /**
     * 输入检查
     *
     * @return 验证码不为空时返回true
     */
    public boolean checkVerifyCodeInput(){
        //验证码不能为空
        boolean pass = true;
        // Only empty input is rejected; the text is not trimmed, so a code of spaces passes.
        if (verCodeEdit.getText().toString().length() == 0){
            pass = false;
            toaster.show(R.string.codeRemind);
        }
        return pass ;
    }

    /**
     * 释放loadingDialog
     */
    public void dismissLoadingDialog() {
        // The null check covers calls made before onCreate has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 发送验证码的CountDownTimer
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture,
                                    long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒数量为0时
            sendButton.setText(R.string.ReVerification);
            sendButton.setClickable(true);//按钮上显示重新验证以及自身可点击再次点击

        }

        //倒数时
        @Override
        public void onTick(long millisUntilFinished) {
            sendButton.setClickable(false);//只要在倒数，这个按钮就不可用
            // Integer division truncates, so 45300 ms remaining shows as 45 followed by the
            // seconds suffix.
            sendButton.setText(millisUntilFinished / 1000 + "秒");
            //按钮上显示剩余的秒数
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind);

        loadingDialog = new LoadingDialog(UnBindActivity.this);
        toaster = new ToastHelper(UnBindActivity.this);
        // 60000 ms in total with a 1000 ms interval gives about one label update per second for a
        // minute.
        countDownTimer = new ResendCountDownTimer(60000L ,
                1000L);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Invokes the timer's onFinish directly, which resets the send button's text and makes it
        // clickable again.
        countDownTimer.onFinish();
    }


}
