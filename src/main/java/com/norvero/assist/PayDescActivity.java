/*
 * Shows a payment explanation page for the PayAssistInfo items passed in as "pay_assist_list". It
 * builds one numbered row per attachment, or a placeholder row for an item without attachments,
 * plus the summed fee. Rows with a file name get a click listener, and downloadAttachment fetches
 * a file through one Downloader that is created lazily. commit requires the agreement box to be
 * checked and then opens PayExtraActivity with the same list. A successful result from there is
 * passed straight back to this page's caller.
 */
package com.norvero.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;
import com.common.entity.Downloader;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.norvero.assist.entity.PayAssistInfo;
import com.norvero.assist.entity.PayAssistInfo.AttachmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 缴费说明页面
 */
public class PayDescActivity extends BaseFragmentActivity {

	private static final String logTag = PayDescActivity.class.getSimpleName();

	private ToastHelper toast;
	private LoadingDialog loadingDialog;
	/**
	 * Read from the intent in onCreate and passed on unchanged to PayExtraActivity.
	 */
	private ArrayList<PayAssistInfo> payAssistList;

	private LinearLayout descContainer;
	private CheckBox agreeCheckBox;
	private TextView totalFeeView;
	private Button confirmButton;
	private Downloader downloader;

	private void initTitleBar() {
		TitleView titleBar = (TitleView) findViewById(R.id.title_view);
		titleBar.setTitle(R.string.a_pay_desc);
		titleBar.setLeftListener(new PayDescCloseListener(this));
	}

	/**
	 * One Downloader is created on first use and reused for later attachments; downloadOrNot
	 * receives the file's path and display name.
	 */
	void downloadAttachment(AttachmentInfo attachmentInfo) {
		if (null == downloader)
			downloader = new Downloader(this);
		downloader.downloadOrNot(attachmentInfo.filePath,
				attachmentInfo.fileName);// 附件下载
	}

	/**
	 * A null list returns before any view is built, leaving the total unset.
	 */
	private void showPayItems(List<PayAssistInfo> payAssistList) {
		if (null == payAssistList)
			return;

		buildAttachmentViews(payAssistList);

		// Fees are summed as doubles and shown with two decimals in the default locale, so 12.5
		// and 30 give "42.50"; some locales print a comma instead of the point.
		double totalFee = 0;
		for (PayAssistInfo itemPayInfo : payAssistList)
			totalFee += itemPayInfo.feeAmount;

		String totalAmountFormat = getString(R.string.format_total_amount);
		String totalFeeValue = String.format(Locale.getDefault(), "%.2f",
				totalFee);
		totalFeeView.setText(String.format(totalAmountFormat, totalFeeValue));
	}

	private void initViews() {
		descContainer = (LinearLayout) findViewById(R.id.layout_desc_content);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		totalFeeView = (TextView) findViewById(R.id.tv_total_fee);
		confirmButton = (Button) findViewById(R.id.btn_ok);
	}

	/**
	 * Flattens attachments across items: an item with attachments contributes each of them, and an
	 * item with none contributes one empty AttachmentInfo. For two items holding 2 and 0
	 * attachments this builds three rows, and the third shows no_pay_desc.
	 */
	private void buildAttachmentViews(List<PayAssistInfo> payAssistList) {
		List<AttachmentInfo> attachmentList = new ArrayList<AttachmentInfo>();
		for (PayAssistInfo itemPayInfo : payAssistList) {
			List<AttachmentInfo> itemAttachments = itemPayInfo.attachments;
			if (null != itemAttachments && !itemAttachments.isEmpty())
				attachmentList.addAll(itemAttachments);
			else
				attachmentList.add(new AttachmentInfo());
		}

		for (int i = 0; i < attachmentList.size(); i++) {
			AttachmentInfo attachmentInfo = attachmentList.get(i);

			View descView = View.inflate(this, R.layout.item_pay_desc, null);
			TextView indexView = (TextView) descView
					.findViewById(R.id.tv_index);
			TextView descTextView = (TextView) descView
					.findViewById(R.id.tv_desc);

			// Numbers rows from 1 with a trailing 、, counting across all items rather than
			// restarting for each item.
			indexView.setText(String.format(Locale.getDefault(), "%d、", i + 1));
			// Placeholder rows have no file name and get no click listener. Rows with a name are
			// colored and carry their AttachmentInfo as the view's tag for the click listener.
			if (TextUtils.isEmpty(attachmentInfo.fileName)) {
				descTextView.setText(R.string.no_pay_desc);
			} else {
				descTextView.setText(attachmentInfo.fileName);
				descTextView.setTextColor(0xFF005982);
				descTextView.setTag(attachmentInfo);
				descTextView
						.setOnClickListener(new PayDescAttachmentClickListener(
								this));
			}

			descContainer.addView(descView);
		}
	}

	/**
	 * Sets the no_extra flag only when no item has a non-empty extraAttr; for three items that all
	 * lack attributes it is set to true.
	 */
	public void commit(View view) {
		if (agreeCheckBox.isChecked()) {
			boolean hasAttr = false;
			for (PayAssistInfo itemPayAssistInfo : payAssistList) {
				if (itemPayAssistInfo.extraAttr != null
						&& itemPayAssistInfo.extraAttr.size() > 0) {
					hasAttr = true;
					break;
				}
			}

			Intent intent = new Intent(this, PayExtraActivity.class);
			intent.putParcelableArrayListExtra("pay_assist_list", payAssistList);
			if (!hasAttr) {
				intent.putExtra("no_extra", true);
			}
			int requestCode = 100;
			startActivityForResult(intent, requestCode);
		} else {
			toast.show("请同意缴费协议后才可以缴费");
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_pay_desc);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted. On RESULT_OK this page finishes and hands the same result
		// data to its own caller, while any other result leaves it open.
		if (Activity.RESULT_OK == resultCode) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_desc);

		toast = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		// Null when the extra is absent; showPayItems then returns without building rows.
		payAssistList = getIntent().getParcelableArrayListExtra(
				"pay_assist_list");

		initTitleBar();
		initViews();
		showPayItems(payAssistList);
	}
}
