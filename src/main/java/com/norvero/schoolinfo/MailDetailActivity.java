package com.norvero.schoolinfo;

import com.norvero.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.entity.Mail;
import com.norvero.schoolinfo.entity.MailAttachment;
import com.norvero.schoolinfo.fragment.ReplyMailFragment;
import com.norvero.schoolinfo.settings.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class MailDetailActivity extends BaseFragmentActivity implements FilterDialogFragment.OnFilterSelectedListener, ReplyMailFragment.OnReplySubmitListener {
	static final String logTag = MailDetailActivity.class.getSimpleName();
	static final String TAG = logTag;

	private Downloader downloader;
	// controls
	private LinearLayout attachmentLayout;
	
	ToastHelper toaster;
	LoadingDialog loadingDialog;
	
	private String[] detailItems;

	// data
	Mail mail;
	private int mailType = 0;

	// boolean flags
	private boolean isRepealed = false;

	private TextView createAttachmentView(String name, String uri) {
		TextView tv = new TextView(this);
		tv.setTextColor(getResources().getColor(R.color.primary_blue_color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(name);
		tv.setClickable(true);
		tv.setOnClickListener(new AttachmentClickListener(name, uri));
		tv.setTag(uri);
		return tv;
	}

	final void initViews() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.broadcast_notify_detail);
		titleView.setRightDrawable(R.drawable.icon_menu_normal);
		titleView.setRightVisibility(mailType == 0 ? View.INVISIBLE : View.VISIBLE);
		titleView.setLeftListener(new MailDetailBackListener(this));
		titleView.setRightListener(new MailDetailMenuListener(this));
		attachmentLayout = (LinearLayout) findViewById(R.id.layout_all_attachment);
		TextView tvTitle = (TextView) findViewById(R.id.tv_broadcast_title);
		TextView tvOrgName = (TextView) findViewById(R.id.tv_organization);
		TextView tvSendTime = (TextView) findViewById(R.id.tv_broadcast_date);
		TextView tvContent = (TextView) findViewById(R.id.tv_broadcast_content);
		View layoutBottom = findViewById(R.id.layout_bottom);
		View layoutReplied = findViewById(R.id.layout_replied);
		TextView tvRepliedTime = (TextView) findViewById(R.id.tv_replied_date_time);
		TextView tvRepliedContent = (TextView) findViewById(R.id.tv_replied_content);
		Button btnReply = (Button) findViewById(R.id.btn_reply);
		Button btnReplied = (Button) findViewById(R.id.btn_replied);
		if (mail != null) {
			String orgFormat = getString(R.string.format_organization);
			tvTitle.setText(mail.title);
			tvOrgName.setText(String.format(orgFormat, mail.orgName, mail.name));
			tvSendTime.setText(mail.sendTime);
			tvContent.setText(mail.content);
			CUser currentUser = CUser.getCurrentUser();
			if (mailType == 0 && !currentUser.userId.equals(mail.userId)) { 
				layoutBottom.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(mail.replyContent)) {
					layoutReplied.setVisibility(View.GONE);
					btnReply.setVisibility(View.VISIBLE);
					btnReplied.setVisibility(View.GONE);
				} else {
					layoutReplied.setVisibility(View.VISIBLE);
					btnReply.setVisibility(View.GONE);
					btnReplied.setVisibility(View.VISIBLE);
					tvRepliedTime.setText(DateFormatUtils.formatDate(mail.replyTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
					tvRepliedContent.setText(mail.replyContent);
				}
			} else {
				layoutBottom.setVisibility(View.GONE);
			}
		}
	}

	final void showOptionsDialog() {
		ArrayList<DialogItem> data = new ArrayList<DialogItem>();
		for (int i = 0; i < detailItems.length; i++) {
			data.add(new DialogItem(i, "", detailItems[i]));
		}
		FilterDialogFragment dialogFragment = new FilterDialogFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("data", data);
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "tag");
	}

	final void fetchMailDetail(String mailId) {
		String params = InfoParamsBuilder.getInstance(this).mailDetail(mailId);
		String url = AppPrefs.getDefaultValue() + "A1009";
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("json", params);
		Logger.debug(logTag, "url=" + url);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, rp, new MailRepealCallback(this));
	}

	private void requestMailStatus(String mailId) {
		String stype = (mailType == 0) ? "S" : "F";
		String params = InfoParamsBuilder.getInstance(this).mailDetail(mailId, stype);
		String url = AppPrefs.getDefaultValue() + "A1006";
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("json", params);
		Logger.debug(logTag, "url=" + url);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpMethod.GET, url, rp, new MailLoadCallback(this));
	}

	final void showAttachments() {
		if (mail == null)
			return;
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin= 10;
		List<MailAttachment> attachments = mail.attachment;
		if (attachments != null && attachments.size() > 0) {
			final int size = attachments.size();
			for (int i = 0; i < size; i++) {
				MailAttachment attach = attachments.get(i);
				String fileName = attach.fileName;
				String filePath = attach.filePath;
				TextView tv = createAttachmentView(fileName, filePath);
				attachmentLayout.addView(tv, params);
			}
		} else {
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.primary_blue_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setText(R.string.none);
			attachmentLayout.addView(tv, params);
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	private void reply(String mailId, final String content) {
		String params = InfoParamsBuilder.getInstance(this).replyMail(mailId, content);
		String url = AppPrefs.getDefaultValue() + "A1050";
		RequestParams rp = new RequestParams();
		rp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		rp.addBodyParameter("json", params);
		Logger.debug(logTag, "url=" + url);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, rp, new MailReplyCallback(this, content));
	}

	@Override
	public void onFilterSelected(IFilter filter, Bundle args) {
		DialogItem item = (DialogItem) filter;
		switch (item.index) {
		case 0: // read state
			Intent intent = new Intent(this, MailReadingDetailActivity.class);
			intent.putExtra("mail_id", mail.mailId);
			startActivity(intent);
			break;
		case 1: // delete this mail
			if (isRepealed) {
				toaster.show(R.string.mail_has_repealed);
				return;
			}
			showDeleteConfirm(mail.mailId);
			break;
		default:
			break;
		}
	}
	

	
	public void showDeleteConfirm(String sname) {
		int w = 0;
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_alert, null, false);
		TextView dlContent = (TextView) view.findViewById(R.id.dialog_content);
		Button btnOK = (Button) view.findViewById(R.id.btn_positive);
		Button btnCancel = (Button) view.findViewById(R.id.btn_negative);
		dlContent.setText(R.string.are_you_sure_to_delete);
		btnOK.setText(R.string.ok);
		btnCancel.setText(R.string.cancel);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		w = dm.widthPixels * 2 / 3;
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = w;
		window.setAttributes(params);
		btnOK.setOnClickListener(new MailConfirmListener(this, dialog, sname));
		btnCancel.setOnClickListener(new MailCancelListener(this, dialog));
	}
	
	@Override
	protected String getPageName() {
		return getString(R.string.a_broadcast_detail);
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (mail == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("operation_type", Mail.OPER_TYPE_VIEW);
			data.putExtra("mail_id", mail.mailId);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_detail);
		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		initViews();
		showAttachments();
		Intent intent = getIntent();
		String mailId = intent.getStringExtra("mail_id");
		mailType = intent.getIntExtra("type", 0);
		isRepealed = intent.getBooleanExtra("is_repealed", false);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			toaster.show(R.string.error_network);
		} else {
			detailItems = getResources().getStringArray(R.array.item_mail_detail);
			requestMailStatus(mailId);
		}
	}

	public void replyMail(View v) {
		ReplyMailFragment fragment = new ReplyMailFragment();
		fragment.show(getSupportFragmentManager(), "tag");
	}
	
	@Override
	public void submit(String content) {
		this.reply(mail.mailId, content);
	}

	
	class AttachmentClickListener implements OnClickListener {
		String fileName;
		String filePath;
		
		public AttachmentClickListener(String fileName, String filePath) {
			this.fileName = fileName;
			this.filePath = filePath;
		}
		
		@Override
		public void onClick(View v) {
			if (downloader == null) {
				downloader = new Downloader(MailDetailActivity.this);
			}
			downloader.downloadOrNot(filePath, fileName);
		}
		
	}
	

}
