/*
 * Settings screen with rows for relief, about and feedback, a logout button and a do-not-disturb
 * checkbox, each wired to a listener object that gets this activity. The checkbox mirrors the
 * current user's disturbSetting, where only "Y" means checked. alter posts a changed
 * disturbSetting to the A0011 endpoint, and unbindPushToken posts a push token to the A0009
 * endpoint; both replies go to callback classes that receive this activity.
 */
package com.norvero.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.common.base.BaseActivity;
import com.common.entity.CUser;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;

public class SystemSetActivity extends BaseActivity {

	static final String TAG = SystemSetActivity.class.getSimpleName();


    /**
     * 用于显示提示信息
     */
    ToastHelper toaster;

	/**
	 * Bound in onCreate and given their click listeners there.
	 */
	private LinearLayout reliefLayout, aboutLayout, feedBackLayout;
	/**
	 * quitButton:退出登录按钮
	 */
	private Button quitButton;

	/**
	 * disturbSwitch:消息免打扰的对应的开关按钮
	 */
	CheckBox disturbSwitch;




	/**
	 * 解除推送token
	 */
	final void unbindPushToken(Context context, String unbindToken) {
		Logger.log(TAG, "unbind token");
		// 构造json
		EntryParamsBuilder builder = EntryParamsBuilder.getInstance(context);
		// The token is passed to the builder together with "U" as the second argument.
		String tempString = builder.bindOrUnbindPushToken(unbindToken, "U");

		// 构造url

		String url = ApiUrls.getUrl("/boss/appbase/") + "A0009";
		Logger.log(TAG, "url=" + url);
		// 新建HttpUtils并配置共同的配置项
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Unlike alter, this POST sends the JSON as a query-string parameter rather than a body
		// field.
		params.addQueryStringParameter("json", tempString);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PushTokenCallback(SystemSetActivity.this));
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_settings);
	}

	String pageUrl;
	String requestedDisturbSetting;
	String disturbSetting;

	public void alter(String disturbSetting) {
		EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
		// 构造json
		String tempString = builder.alterInfo("disturbSetting", disturbSetting);
		// 构造url
		String url = ApiUrls.getUrl("/boss/appbase/") + "A0011";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", tempString);
		// The callback gets both the activity and the builder used to make the request.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new DisturbSettingCallback(SystemSetActivity.this, builder));
	}

	public void initTitle() {
		TitleView titleView = (TitleView) findViewById(R.id.titleSystem);
		titleView.setTitle(R.string.systemSetting);
		titleView.setLeftListener(new FinishClickListener(this));
	}

	public void refreshDisturbSwitch() {
		// A literal-first equals means a null disturbSetting unchecks the box instead of throwing.
		if ("Y".equals(CUser.getCurrentUser().disturbSetting)) {
			disturbSwitch.setChecked(true);
		} else {
			disturbSwitch.setChecked(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);


		toaster = new ToastHelper(SystemSetActivity.this);
		initTitle();

		reliefLayout = (LinearLayout) findViewById(R.id.relief);
		aboutLayout = (LinearLayout) findViewById(R.id.about);
		feedBackLayout = (LinearLayout) findViewById(R.id.feedBack);
		quitButton = (Button) findViewById(R.id.quit);
		disturbSwitch = (CheckBox) findViewById(R.id.switch_dis);

		// 第一次刷新switch按钮
		refreshDisturbSwitch();

		quitButton.setOnClickListener(new LogoutClickListener(this));
		disturbSwitch.setOnCheckedChangeListener(new DisturbCheckListener(this));

        reliefLayout.setOnClickListener(new ReliefClickListener(this));

        aboutLayout.setOnClickListener(new AboutClickListener(this));

        feedBackLayout.setOnClickListener(new FeedBackClickListener(this));

	}
}
