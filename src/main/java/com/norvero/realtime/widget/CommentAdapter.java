/*
 * Adapter for the comment list that also handles deleting the user's own comments. getView shows
 * the avatar, nickname, formatted time and text, and shows a delete button only where isMyComment
 * is true. A delete tap first opens a confirmation dialog (showDeleteDialog), then deleteComment
 * sends the request, and DeleteCommentCallback removes the row after a success response. The
 * adapter owns the toast helper and loading dialog that the callback uses, and it edits the
 * caller's list in place.
 */
package com.norvero.realtime.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.Comment;
import com.norvero.realtime.entity.RealParamsBuilder;

import java.util.List;

/**
 * 普通的ListView的适配器
 */
public class CommentAdapter extends BaseAdapter {

	private Context context = null;
	private List<Comment> comments = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions= new DisplayImageOptions.Builder()
			.showImageOnLoading(ResourceIds.DrawableRes.default_avatar)
			.showImageForEmptyUri(ResourceIds.DrawableRes.default_avatar)
			.showImageOnFail(ResourceIds.DrawableRes.default_avatar)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Package-private so that DeleteCommentCallback can report results and show progress through
	 * this field and progressDialog.
	 */
	ToastHelper toaster;
	LoadingDialog progressDialog;

	public CommentAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
		this.toaster = new ToastHelper(context);
		this.progressDialog = new LoadingDialog(context);
	}

	public Comment getComment(int position) {
		return comments.get(position);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.item_comment_list, parent, false);
			holder.avatar = (ImageView) convertView.findViewById(ResourceIds.IdRes.iv_avatar);
			holder.nickname = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_user_name);
			holder.date = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_date_time);
			holder.deleteButton = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_delete);
			holder.content = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Comment c = getComment(position);
		holder.nickname .setText(c.nickName);
		holder.date .setText(c.formattedDateTime());
		holder.content .setText(c.content);

		imageLoader.displayImage(c.portraitUrl, holder.avatar, displayOptions, null, null);
		// Both branches must set visibility. A row recycled from the user's own comment would
		// otherwise keep a visible delete button.
		if(c.isMyComment())	{
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The comment id is stored in the button's tag, so the listener reads the id of the
			// row currently bound, even after recycling.
			holder.deleteButton.setTag(c.commentId);
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Removes only the first entry whose id matches. The break also stops the loop from skipping
	 * the element that shifts into index i. If nothing matches, the list is unchanged but the view
	 * is still refreshed.
	 */
	final void removeComment(String commentId) {
		for(int i = 0; i < getCount(); i++) {
			if(commentId.equals(comments.get(i).commentId)) {
				comments.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Sends the delete as a GET to the path "A7008" under the configured base URL. The request
	 * body built by RealParamsBuilder travels in the "json" query parameter.
	 */
	final void deleteComment(String commentId) {
		String params = RealParamsBuilder.getInstance(context).deleteComment(commentId);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);

		String url = ApiConfig.getBaseUrl() + "A7008";
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps xUtils from answering a repeated GET from its response cache,
		// so every delete reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new DeleteCommentCallback(this, commentId));
	}

	/**
	 * Builds a custom confirmation dialog from the dialog_alert layout. The positive button
	 * deletes; the negative button only closes.
	 */
	public void showDeleteDialog(final String commentId) {
		View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.dialog_alert, null, false);
		TextView content = (TextView) view.findViewById(ResourceIds.IdRes.dialog_content);
		Button positiveButton = (Button) view.findViewById(ResourceIds.IdRes.btn_positive);
		Button negativeButton = (Button) view.findViewById(ResourceIds.IdRes.btn_negative);
		content.setText(ResourceIds.StringRes.hint_to_delete);
		positiveButton.setText(ResourceIds.StringRes.ok);
		negativeButton.setText(ResourceIds.StringRes.cancel);

		Dialog dialog = new AlertDialog.Builder(context).create();
		// show() must come before setContentView. An AlertDialog installs its own layout when it
		// is first shown, which would replace content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is two thirds of the screen. For example, 1080 px gives 1080 * 2 / 3 = 720 px;
		// multiplying first keeps integer division from losing precision.
		params.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		window.setAttributes(params);

		positiveButton.setOnClickListener(new ConfirmDeleteClickListener(this, dialog, commentId));
		negativeButton.setOnClickListener(new CancelDeleteClickListener(this, dialog));
	}

	/**
	 * Dismisses only a dialog that is showing, so calling it when nothing is displayed does
	 * nothing.
	 */
	final void hideProgress() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static class ViewHolder {
		public ImageView avatar;// 头像
		public TextView nickname;// 昵称
		public TextView date;
		public TextView content;
		public TextView deleteButton;

	}
}
