package com.norvero.schoolinfo;

import com.norvero.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.entity.Downloader;
import com.common.entity.IFilter;
import com.common.util.DateFormatUtils;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.entity.Info;
import com.norvero.schoolinfo.entity.InfoAttachment;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.fragment.ReplyMailFragment;

import java.util.ArrayList;
import java.util.List;

public class InfoDetailActivity extends BaseFragmentActivity implements FilterDialogFragment.OnFilterSelectedListener,
		ReplyMailFragment.OnReplySubmitListener {

	static final String TAG = InfoDetailActivity.class.getSimpleName();
	Info info;
	ToastHelper toaster;
	private int mailType = 0;
	private String[] menuItems;
	private boolean repealed = false;
	private Downloader downloader;
	private LinearLayout attachmentLayout;

	private TextView createAttachmentView(final String fileName, final String filePath) {
		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.primary_blue_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setText(fileName);
		textView.setClickable(true);
		textView.setOnClickListener(new AttachmentClickListener(fileName, filePath));
		textView.setTag(filePath);
		return textView;
	}

	class AttachmentClickListener implements View.OnClickListener {

		String fileName;
		String filePath;

		public AttachmentClickListener(String fileName, String filePath) {
			this.fileName = fileName;
			this.filePath = filePath;
		}

		@Override
		public void onClick(View v) {
			if (null == downloader) {
				downloader = new Downloader(InfoDetailActivity.this);
			}
			downloader.downloadOrNot(filePath, fileName);
		}

	}

	final void initViews() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.interaction_detail);
		titleView.setRightDrawable(R.drawable.icon_menu_normal);
		titleView.setRightVisibility(mailType == 0 ? View.GONE : View.VISIBLE);
		titleView.setLeftListener(new CloseInfoDetailListener(this));
		titleView.setRightListener(new InfoDetailRetryListener(this));

		attachmentLayout = (LinearLayout) findViewById(R.id.layout_all_attachment);

		TextView infoTypeView = (TextView) findViewById(R.id.tv_info_type);
		TextView titleView1 = (TextView) findViewById(R.id.tv_broadcast_title);
		TextView dateTimeView = (TextView) findViewById(R.id.tv_broadcast_date);
		TextView contentView = (TextView) findViewById(R.id.tv_broadcast_content);
		View layoutReplied = findViewById(R.id.layout_replied);
		TextView dateTimeReplied = (TextView) findViewById(R.id.tv_replied_date_time);
		TextView contentReplied = (TextView) findViewById(R.id.tv_replied_content);
		Button btnReply = (Button) findViewById(R.id.btn_reply);
		Button btnReplied = (Button) findViewById(R.id.btn_replied);

		if (null != info) {
			Resources res = getResources();
			if ("2".equals(info.mailType)) {
				infoTypeView.setText(R.string.information);
				infoTypeView.setBackgroundColor(res.getColor(R.color.primary_blue_color));
			} else if ("3".equals(info.mailType)) {
				infoTypeView.setText(R.string.comment);
				infoTypeView.setBackgroundColor(res.getColor(R.color.primary_red_color));
			}
			final String titleFormat = getString(R.string.format_interaction_title);
			final String dateTimeFormat = getString(R.string.format_time);
			titleView1.setText(String.format(titleFormat, info.name, info.post));
			dateTimeView.setText(String.format(dateTimeFormat, info.sendTime));
			contentView.setText(info.content);

			CUser user = CUser.getCurrentUser();
			if (user.userId.equals(info.userId)) {// 自己发的信息，没有回复按钮
				layoutReplied.setVisibility(View.GONE);
				btnReply.setVisibility(View.GONE);
				btnReplied.setVisibility(View.GONE);

			} else {
				if (TextUtils.isEmpty(info.replyContent)) {// 还没有回复信息
					layoutReplied.setVisibility(View.GONE);
					btnReply.setVisibility(View.VISIBLE);
					btnReplied.setVisibility(View.GONE);

				} else {// 已经有回复信息了
					layoutReplied.setVisibility(View.VISIBLE);
					btnReply.setVisibility(View.GONE);
					btnReplied.setVisibility(View.VISIBLE);
					String time = DateFormatUtils.formatDate(info.replyTime, "yyyy-MM-dd HH:mm:ss",
							"MM-dd HH:mm");
					dateTimeReplied.setText(time);
					contentReplied.setText(info.replyContent);
				}
			}

		}
	}

	final void showOptionsDialog() {
		List<DialogItem> items = new ArrayList<DialogItem>();
		for (int i = 0; i < menuItems.length; i++) {
			DialogItem item = new DialogItem(i + 0, "", menuItems[i]);
			items.add(item);
		}

		FilterDialogFragment<DialogItem> fragment = new FilterDialogFragment<DialogItem>();
		Bundle b = new Bundle();
		b.putParcelableArrayList("data", (ArrayList<DialogItem>) items);
		fragment.setArguments(b);
		fragment.show(getSupportFragmentManager(), "tag");
	}

	final void loadDetail(String mailId) {
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		String json = builder.mailDetail(mailId);
		String url = AppPrefs.getDefaultValue() + "A1009";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		Logger.debug(TAG, "url=" + url);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params, new InfoRepealCallback(this));
	}

	private void markMail(String mailId) {
		String type;
		if (mailType == 0) {
			type = "S";
		} else {
			type = "F";
		}
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		String json = builder.mailDetail(mailId, type);
		String url = AppPrefs.getDefaultValue() + "A1006";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		Logger.debug(TAG, "url=" + url);
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new InfoLoadCallback(this));
	}

	final void showAttachments() {
		if (info != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = 10;
			List<InfoAttachment> attachments = info.attachment;
			if (null == attachments || attachments.size() <= 0) {
				TextView noneTv = new TextView(this);
				noneTv.setTextColor(getResources().getColor(R.color.primary_blue_color));
				noneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				noneTv.setText(R.string.none);
				attachmentLayout.addView(noneTv, params);
			} else {
				for (int i = 0; i < attachments.size(); i++) {
					InfoAttachment attachment = attachments.get(i);
					String fileName = attachment.fileName;
					String fileUrl = attachment.filePath;
					TextView txtView = createAttachmentView(fileName, fileUrl);
					attachmentLayout.addView(txtView, params);
				}
			}

		}

	}

	LoadingDialog loadingDialog;

	final void dismissLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void reply(String mailId, final String content) {
		InfoParamsBuilder builder = InfoParamsBuilder.getInstance(this);
		String json = builder.replyMail(mailId, content);
		String url = AppPrefs.getDefaultValue() + "A1050";
		RequestParams params = new RequestParams();
		params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("json", json);
		Logger.debug(TAG, "url=" + url);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params, new InfoReplyCallback(this, content));
	}

	@Override
	public void onFilterSelected(IFilter filter, Bundle savedData) {
		DialogItem item = (DialogItem) filter;
		int index = item.index;
		switch (index) {
		case 0:
			Intent i = new Intent(this, InfoReadingDetailActivity.class);
			i.putExtra("mail_id", info.mailId);
			startActivity(i);
			break;
		case 1:
			if (repealed) {
				toaster.show(R.string.mail_has_repealed);
			} else {
				confirmDelete(info.mailId);
			}
			break;
		}
	}

	@Override
	public void submit(final String content) {
		reply(info.mailId, content);
	}

	public void confirmDelete(String mailId) {
		View detailDialog = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false);
		TextView content = (TextView) detailDialog.findViewById(R.id.dialog_content);
		Button positive = (Button) detailDialog.findViewById(R.id.btn_positive);
		Button negative = (Button) detailDialog.findViewById(R.id.btn_negative);

		content.setText(R.string.are_you_sure_to_delete);
		positive.setText(R.string.ok);
		negative.setText(R.string.cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Dialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(detailDialog);
		WindowManager.LayoutParams lParams = window.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		lParams.width = dm.widthPixels * 2 / 3;
		window.setAttributes(lParams);

		positive.setOnClickListener(new InfoDetailConfirmListener(this, dialog, mailId));
		negative.setOnClickListener(new InfoDetailCancelListener(this, dialog));
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_info_detail);
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (info == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("operation_type", Info.OPER_TYPE_VIEW);
			data.putExtra("mail_id", info.mailId);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		this.toaster = new ToastHelper(this);
		this.loadingDialog = new LoadingDialog(this);
		initViews();
		showAttachments();

		Intent i = getIntent();
		String mailId = i.getStringExtra("mail_id");
		this.mailType = i.getIntExtra("type", 0);
		this.repealed = i.getBooleanExtra("is_repealed", false);

		new NetworkUtil();
		if (!NetworkUtil.isNetworkAvailable(this)) {
			toaster.show(R.string.error_network);
		} else {
			menuItems = getResources().getStringArray(R.array.item_mail_detail);
			markMail(mailId);
		}
	}

	public void replyMail(View v) {
		ReplyMailFragment mailFragment = new ReplyMailFragment();
		mailFragment.show(getSupportFragmentManager(), "tag");
	}

}
