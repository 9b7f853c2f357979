/*
 * Lets the user type feedback and send it with the title bar's right button.
 * FeedBackSubmitListener starts the send, and submitFeedback posts the content and sysCode as JSON
 * built by EntryParamsBuilder. FeedBackSubmitCallback receives the reply with a reference to this
 * activity. onCreate must run first, since it creates toaster, loadingDialog and feedbackEdit,
 * which those listeners and callbacks reach through the activity.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.common.base.BaseActivity;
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
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	static final String TAG = FeedBackActivity.class.getSimpleName();
	EditText feedbackEdit;
	String feedbackText;
	ToastHelper toaster;
	LoadingDialog loadingDialog;

	@Override
	protected String getPageName() {
		return getString(R.string.a_feed_back);
	}

	/**
	 * Unlike the list requests, json goes in a POST body to the /boss/appbase/ path, and no cache
	 * expiry is set.
	 */
	final void submitFeedback(String content, String sysCode) {
		String json = EntryParamsBuilder.getInstance(this).feedBack(content, sysCode);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiUrls.getUrl("/boss/appbase/") + "A0005", params,
				new FeedBackSubmitCallback(this));
	}

	/**
	 * The null check covers calls made before onCreate has created the dialog.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.feedBack);
		titleView.setRightButtonText(R.string.submit);
		titleView.setLeftListener(new FeedBackCloseListener(this));
		titleView.setRightListener(new FeedBackSubmitListener(this));
		feedbackEdit = (EditText) findViewById(R.id.et_feedback);
	}
}
