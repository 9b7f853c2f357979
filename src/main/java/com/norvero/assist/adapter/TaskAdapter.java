/*
 * Drives a task list in two modes chosen by showStatus: a browse mode where each row offers a
 * get-task button, and a status mode where rows show their status and, for status 0 or 1, a cancel
 * button. Button clicks go to small listener classes that receive this adapter and read the STask
 * or product id from the view's tag. cancelTask and getTask send GET requests carrying a JSON
 * query parameter to callbacks built with this adapter and the task. removeTask and
 * updateTaskStatus edit the shared list by taskId and refresh the rows.
 */
package com.norvero.assist.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.StringIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.STask;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

	final static String TAG = TaskAdapter.class.getSimpleName();

	private List<STask> tasks;
	/**
	 * Package-private so listener classes in this package, such as ProductDetailClickListener, can
	 * start activities with it.
	 */
	Context context;

	private String rewardFormat;

	/**
	 * Created once per adapter from the same context and left package-private so helper classes in
	 * this package can reach them.
	 */
	ToastHelper toaster;
	LoadingDialog progressDialog;

	public TaskAdapter(Context context, List<STask> items) {
		this.context = context;
		toaster = new ToastHelper(context);
		progressDialog = new LoadingDialog(context);

		this.tasks = items;
		this.rewardFormat = context.getResources().getString(StringIds.format_ji_fen);
	}

	/**
	 * Checks progressDialog for null first; it only dismisses the dialog and changes no other
	 * state.
	 */
	final void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Copies only status from the given task onto the first list entry with the same taskId, then
	 * refreshes; if nothing matches, no entry changes and no refresh happens.
	 */
	final void updateTaskStatus(STask task) {
		for (STask entry : tasks) {
			if (entry.taskId.equals(task.taskId)) {
				entry.status = task.status;
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Builds the cancel JSON for task.taskId and sends it as the json query parameter of a GET. A
	 * cache expiry of zero keeps an earlier GET reply from being served from cache.
	 * CancelTaskCallback receives this adapter and the task to handle the result.
	 */
	final void cancelTask(final STask task) {

		AssistParamsBuilder builder = AssistParamsBuilder.getInstance(context);
		String json = builder.cancelTask(task.taskId);

		String url = ApiUrls.getBaseUrl() + "";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new CancelTaskCallback(this, task));
	}

	/**
	 * Uses the same request shape as cancelTask, but sends the get-task JSON and passes the reply
	 * to a TaskDetailCallback.
	 */
	final void getTask(final STask task) {
		String json = AssistParamsBuilder.getInstance(context).getTask(task.taskId);

		String url = ApiUrls.getBaseUrl() + "";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TaskDetailCallback(this, task));
	}

	/**
	 * Builds a custom yes/no dialog from dialog_alert; the confirm button carries the task to a
	 * ConfirmCancelClickListener, and the other button gets a DismissDialogClickListener for this
	 * dialog.
	 */
	public void showCancelDialog(final STask task) {
		View dialogContent = LayoutInflater.from(context).inflate(LayoutIds.dialog_alert, null, false);
		TextView contentView = (TextView) dialogContent.findViewById(ViewIds.dialog_content);
		Button positiveButton = (Button) dialogContent.findViewById(ViewIds.btn_positive);
		Button negativeButton = (Button) dialogContent.findViewById(ViewIds.btn_negative);
		contentView.setText(StringIds.hint_cancel_task);
		positiveButton.setText(StringIds.yes);
		negativeButton.setText(StringIds.no);

		Dialog dialog = new AlertDialog.Builder(context).create();
		// show() must come before setContentView on the window, because an AlertDialog builds its
		// own content when first shown and would replace a view set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(dialogContent);
		// dialog takes two thirds of the screen width
		WindowManager.LayoutParams attributes = window.getAttributes();
		// For example, a 1080-pixel-wide screen gives a 720-pixel dialog.
		attributes.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		window.setAttributes(attributes);

		positiveButton.setOnClickListener(new ConfirmCancelClickListener(this, dialog, task));
		negativeButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	/**
	 * Removes only the first task with a matching taskId and refreshes. Removing by index and
	 * breaking at once avoids iterating over a list that has just changed. If nothing matches, the
	 * list stays unchanged and no refresh happens.
	 */
	public void removeTask(String taskId) {
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).taskId.equals(taskId)) {
				tasks.remove(i);
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * The setter does not refresh the list; call notifyDataSetChanged after changing it so the
	 * rows switch mode.
	 */
	private boolean showStatus;

	public void setShowStatus(boolean value) {
		showStatus = value;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder = null;

		if (null == convertView) {
			holder = new TaskViewHolder();

			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_task, parent, false);

			holder.taskNameView = (TextView) convertView.findViewById(ViewIds.tv_task_name);
			holder.rewardView = (TextView) convertView.findViewById(ViewIds.tv_task_reward);
			holder.statusView = (TextView) convertView.findViewById(ViewIds.tv_status);
			holder.viewProductButton = (TextView) convertView.findViewById(ViewIds.tv_view_product);
			holder.getTaskButton = (TextView) convertView.findViewById(ViewIds.tv_get_task);
			holder.cancelTaskButton = (TextView) convertView.findViewById(ViewIds.tv_cancel_task);

			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		STask entry = tasks.get(position);
		holder.taskNameView.setText(entry.taskName);

		// The reward span starts at 0, which matches the text only when rewardFormat puts the
		// value first: referrerDous 15 gives "15" of length 2, so characters 0 to 2 are colored
		// and enlarged.
		String reward = String.valueOf(entry.referrerDous);
		String origin = String.format(rewardFormat, reward);

		int start = 0;
		int length = TextUtils.isEmpty(reward) ? 0 : reward.length();

		// highlight the leading reward value
		SpannableStringBuilder builder = new SpannableStringBuilder(origin);
		ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF614C);
		// The size 30 is in dip because the second argument is true.
		AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(30, true);
		builder.setSpan(span, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(spanSize, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.rewardView.setText(builder);

		if (showStatus) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText(STask.getStatusName(entry.status));
		} else {
			holder.statusView.setVisibility(View.GONE);
		}

		// The product button works in both modes; its tag holds the product id that
		// ProductDetailClickListener reads.
		holder.viewProductButton.setTag(entry.productId);
		holder.viewProductButton.setOnClickListener(new ProductDetailClickListener(this));

		if (showStatus) {
			// Status 0 or 1 can be cancelled, and any other status hides both action buttons.
			// Visibility is set in every branch so a recycled row never keeps another row's
			// buttons.
			if (entry.status == 0 || entry.status == 1) {
				holder.getTaskButton.setVisibility(View.GONE);
				holder.cancelTaskButton.setVisibility(View.VISIBLE);

				holder.cancelTaskButton.setTag(entry);
				holder.cancelTaskButton.setOnClickListener(new CancelTaskClickListener(this));
			} else {
				holder.getTaskButton.setVisibility(View.GONE);
				holder.cancelTaskButton.setVisibility(View.GONE);
			}
		} else {
			// Browse mode always shows the get-task button and puts the entry in its tag for
			// TaskItemClickListener.
			holder.getTaskButton.setVisibility(View.VISIBLE);
			holder.cancelTaskButton.setVisibility(View.GONE);

			holder.getTaskButton.setTag(entry);
			holder.getTaskButton.setOnClickListener(new TaskItemClickListener(this));
		}

		return convertView;
	}

	static class TaskViewHolder {
		public TextView taskNameView;
		public TextView rewardView;
		public TextView statusView;
		public TextView viewProductButton;
		public TextView getTaskButton;
		public TextView cancelTaskButton;
	}
}
