package com.norvero.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.common.base.BaseActivity;
import com.common.entity.CUser;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;

public class NickNameActivity extends BaseActivity {
	@SuppressWarnings("unused")
	static final String TAG = NickNameActivity.class.getSimpleName();
	EditText nickInput;
	LoadingDialog loadingDialog;
	ToastHelper toaster;
	CUser currentUser;
	String nickName;

	@Override
	protected String getPageName() {
		return getString(R.string.a_edit_nick_name);
	}

	/**
	 * Unlike the other screens, this sends the json as a POST body parameter and leaves the cache
	 * setting unchanged. The builder and the new name are passed on to NickNameAlterCallback.
	 */
	public void alter(String nickName) {
		EntryParamsBuilder builder = EntryParamsBuilder.getInstance(this);
		String json = builder.alterInfo("nickName", nickName);
		String api = ApiUrls.getUrl("/boss/appbase/");
		api += "A0011";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		http.send(HttpRequest.HttpMethod.POST, api, params, new NickNameAlterCallback(this, builder,
				nickName));
	}

	public void initTitleBar() {
		TitleView tv = (TitleView) findViewById(R.id.title);
		// 判断是第一次输入还是第二次重设昵称
		boolean hasNickName = this.getIntent().getBooleanExtra("judge", false);
		String nickName = getIntent().getStringExtra("nickName");
		if (hasNickName) {
			this.nickInput.setText(nickName);
			tv.setTitle(R.string.nickNameReset);
		} else {
			tv.setTitle(R.string.nickName);
		}
		tv.setLeftListener(new NickNameBackListener(this));
		tv.setRightButtonText(R.string.submit);
		tv.setRightListener(new NickNameSaveListener(this));
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);
		loadingDialog = new LoadingDialog(this);
		toaster = new ToastHelper(this);
		nickInput = (EditText) findViewById(R.id.nickSet);
		// 控制字符长度
		nickInput.addTextChangedListener(new MaxLengthTextWatcher(this,
				nickInput, 20));
		currentUser = CUser.getCurrentUser();
		// Must run after nickInput is assigned, because it may write the existing nickname into
		// it.
		initTitleBar();
	}
}
