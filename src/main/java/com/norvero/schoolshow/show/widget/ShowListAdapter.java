/*
 * Drives the feed of shows: each row is bound by a ShowViewHolder that fills the author, text,
 * picture grid, praise names and reply list, and wires the taps for praise, delete, profile,
 * picture viewing and reply actions. The adapter also listens to its CommentPopup and to
 * CommentInputDialog, so praise, comment and reply requests start here; each is sent through
 * xUtils HttpUtils with a JSON parameter from ShowParamsBuilder. PraiseCallback writes its result
 * back through updatePraiseLocally, which edits the shared shows and redraws. setFragmentManager
 * must be called before a row's reply dialogs can open.
 */
package com.norvero.schoolshow.show.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ViewMultiPictureActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.schoolshow.AppResources;
import com.norvero.schoolshow.PersonalShowListActivity;
import com.norvero.schoolshow.entity.Show;
import com.norvero.schoolshow.entity.ShowParamsBuilder;
import com.norvero.schoolshow.entity.ShowReply;
import com.norvero.schoolshow.fragment.CommentInputDialog;
import com.norvero.schoolshow.url.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class ShowListAdapter extends BaseAdapter implements
		CommentPopup.PopupListener, CommentInputDialog.CommentSubmitListener {
	/**
	 * Package-visible so PraiseCallback logs under the same tag.
	 */
	static final String TAG = ShowListAdapter.class
			.getSimpleName();
	
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One option set for every avatar: the default avatar stands in while loading, for an empty
	 * URL and on failure, and RGB_565 decoding uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions imageOptions =
			new DisplayImageOptions.Builder()
		.showImageOnLoading(AppResources.Drawable.default_avatar)
		.showImageForEmptyUri(AppResources.Drawable.default_avatar)
		.showImageOnFail(AppResources.Drawable.default_avatar)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * These three are package-visible so helper classes in this package can reach them, as
	 * PraiseCallback does with messageHelper; the Show objects in shows are changed in place by
	 * the update methods.
	 */
	ToastHelper messageHelper;
	List<Show> shows;
	CommentPopup commentPopup;

	/**
	 * Holds one row's views and also serves as that row's listener for picture and reply taps and
	 * for the reply action dialog, so each recycled row keeps its own handlers.
	 */
	class ShowViewHolder implements AdapterView.OnItemClickListener, FilterDialogFragment.OnFilterSelectedListener {
		final ShowListAdapter owner = ShowListAdapter.this;
		Context context;
		CircleImageView avatarView;
		TextView nameView;
		TextView classGradeView;
		TextView contentView;
		TextView timeView;
		TextView deleteView;
		
		ImageView commentIcon;
		GridView imageGrid;
		TextView praiseNamesView;
		ListView replyList;
		ImageView replyIcon;
		View commentLayout;

		public ShowViewHolder(Context context) {
			this.context = context;
		}

		@Override
		public void onFilterSelected(IFilter data, Bundle args) {
			// The choice comes back with the org_args bundle built in onItemClick: index 0 opens
			// the reply input with those args, 1 deletes the reply, 3 copies its text, and any
			// other index, such as 2 for cancel, does nothing.
			if (args != null) {
				DialogItem dItem = (DialogItem) data;
				if (dItem.index == 0) {
					CommentInputDialog fragment = new CommentInputDialog();
					Bundle bundle = new Bundle();
					bundle.putBundle("org_args", args);
					fragment.setArguments(bundle);
					// onCommentSubmit then sees a non-empty reply_user_id in these args and sends
					// a reply to that user instead of a comment on the show.
					fragment.setListener(ShowListAdapter.this);
					fragment.show(fragmentManager, "");
				} else if(dItem.index == 1) {
					String showId = args.getString("show_id");
					String replyId = args.getString("reply_id");
					deleteComment(showId, replyId);
				} else if (dItem.index == 3) {
					String contentToCopy = args.getString("content");
					Logger.debug(TAG, "copy text : " + contentToCopy);
					CommonUtils.copyToClipboard(context, contentToCopy);
				}
			}
		}

		void bind(Show show) {
			nameView.setText(show.name);
			timeView.setText(show.formatUpdateTime());
			
			// Null or empty text hides the view so a picture-only show leaves no blank line.
			if (TextUtils.isEmpty(show.content)) {
				contentView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				contentView.setText(show.content);
			}
			
			contentView.setOnLongClickListener(new TextCopyLongClickListener(
					this));
			
			Logger.debug(TAG, "pictures=" + show.formatPictures());
			// Each branch sets visibility both ways because the row may be recycled from a show in
			// the opposite state.
			if (show.hasPictures()) {
				imageGrid.setVisibility(View.VISIBLE);
				imageGrid.setTag(show.recentMsgId);
				ImageGridAdapter imageAdapter = new ImageGridAdapter(
						context.getApplicationContext(),
						show.formatPictures());
				imageGrid.setAdapter(imageAdapter);
				imageGrid.setOnItemClickListener(this);
			} else {
				imageGrid.setVisibility(View.GONE);
			}

			// The comment area appears when there are praises or replies, and inside it the praise
			// names and reply list are toggled separately.
			if (show.hasPraises() || show.hasReplyInfo()) {
				commentLayout.setVisibility(View.VISIBLE);
				//点赞信息
				if(show.hasPraises()) {
					praiseNamesView.setVisibility(View.VISIBLE);
					praiseNamesView.setText(show.formatPraises());
				} else {
					praiseNamesView.setVisibility(View.GONE);
				}
				//回复信息
				if(show.hasReplyInfo()) {
					replyIcon.setVisibility(View.VISIBLE);
					replyList.setVisibility(View.VISIBLE);
					// onItemClick reads this tag to know which show a tapped reply belongs to.
					replyList.setTag(show.recentMsgId);
					ReplyListAdapter replyAdapter = new ReplyListAdapter(
							context, show.reply);
					// Both values come from the adapter setters and reach a new reply adapter on
					// every bind, so setter calls show at the next redraw.
					replyAdapter.setCurrentUserId(currentUserId);
					replyAdapter.setViewingSelf(readOnly);
					replyList.setAdapter(replyAdapter);
					replyList.setOnItemClickListener(this);
				} else {
					replyIcon.setVisibility(View.GONE);
					replyList.setVisibility(View.GONE);
				}
			} else {
				commentLayout.setVisibility(View.GONE);
			}

			// The Show rides on the icon's tag for the praise click listener attached next.
			commentIcon.setTag(show);
			commentIcon.setOnClickListener(new PraiseClickListener(this));
			
			if (show.canDeleteByMe()) {
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setTag(show.recentMsgId);
				deleteView.setOnClickListener(new TagClickListener(this));
			} else {
				deleteView.setVisibility(View.GONE);
			}
			
			// The read-only check happens at tap time, so a later setReadOnly call also applies to
			// rows already bound.
			avatarView.setOnClickListener(new ProfileClickListener(show.userId,
					show.name, show.portraitUrl));
			
			//加载头像
			imageLoader.displayImage(show.portraitUrl, avatarView,
					imageOptions, null, null);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView,
				int position, long id) {
			// One handler serves both the picture grid and the reply list, told apart by the
			// parent's view id.
			int id2 = parent.getId();
			if (id2 == AppResources.Id.gv_show_image_content) {
				ArrayList<Uri> uris = ((ImageGridAdapter) parent.getAdapter())
						.getUris();
				// Opens the picture viewer at the tapped index, with all of this show's picture
				// URIs and downloading enabled.
				Intent intent = new Intent(context, ViewMultiPictureActivity.class);
				intent.putExtra("uris", uris);
				intent.putExtra("selected_index", position);
				intent.putExtra("enable_download", true);
				context.startActivity(intent);
				
			} else if (id2 == AppResources.Id.child_list_view) {
				String showId = (String) parent.getTag();
				ShowReply reply = (ShowReply) parent.getItemAtPosition(position);
				ArrayList<DialogItem> data = new ArrayList<DialogItem>();
				Resources resource = context.getResources();
				// Menu entries depend on the role: from school master up, copy and delete plus
				// reply unless the reply is the user's own; the reply's owner gets copy and
				// delete; anyone else gets copy plus reply when not its author. Cancel is appended
				// last in every case.
				CUser user = CUser.getCurrentUser();
				//角色权限越大优先
				if (user.authorityType >= CUser.SCHOOL_MASTER) {
					if (!user.userId.equals(reply.userId))
						data.add(new DialogItem(0, "", resource
								.getString(AppResources.StringRes.reply_comment)));
					data.add(new DialogItem(3, "", resource
							.getString(AppResources.StringRes.copy)));
					data.add(new DialogItem(1, "", resource
							.getString(AppResources.StringRes.delete)));
				} else if(reply.isMine()) { //能删除自己的回复
					data.add(new DialogItem(3, "", resource
							.getString(AppResources.StringRes.copy)));
					data.add(new DialogItem(1, "", resource
							.getString(AppResources.StringRes.delete)));
				} else  {
					if (!user.userId.equals(reply.userId))
						data.add(new DialogItem(0, "", resource
								.getString(AppResources.StringRes.reply_comment)));
					data.add(new DialogItem(3, "", resource
							.getString(AppResources.StringRes.copy)));
				}
				data.add(new DialogItem(2, "", resource
						.getString(AppResources.StringRes.cancel)));
				// These args return unchanged in onFilterSelected, which uses the ids for
				// deletion, the content for copying, or hands the whole bundle to the reply input.
				Bundle args = new Bundle();
				args.putString("show_id", showId);
				args.putString("content", reply.content);
				args.putString("reply_id", reply.recentReplyId);
				args.putString("reply_user_id", reply.userId);
				args.putString("reply_user_name", reply.name);
				FilterDialogFragment<IFilter> dialog = new FilterDialogFragment<IFilter>();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("data", data);
				bundle.putBundle("org_args", args);
				dialog.setArguments(bundle);
				dialog.setListener(this);
				dialog.show(fragmentManager, "tag");
			}
		}
	}

	/**
	 * A single CommentPopup serves the whole list and reports its praise and comment taps to
	 * onPraiseClicked and onCommentClicked here.
	 */
	public ShowListAdapter(Context context, List<Show> shows) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		messageHelper = new ToastHelper(this.context);
		this.shows = shows;

		commentPopup = new CommentPopup(this.context);
		commentPopup.setListener(this);
	}

	/**
	 * Needed by every dialog this adapter opens; onCommentClicked skips its dialog while it is
	 * null.
	 */
	android.support.v4.app.FragmentManager fragmentManager;

	/** 属性注入进来，之后弹框什么需要用到 */
	public void setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Builds a confirm dialog from a custom layout; the OK button gets the show id through
	 * ConfirmDialogClickListener, the cancel button a DismissDialogClickListener.
	 */
	public void showDeleteDialog(final String showId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(AppResources.Layout.dialog_alert, null,
				false);
		TextView dialogContent = (TextView) view
				.findViewById(AppResources.Id.dialog_content);
		Button okBtn = (Button) view.findViewById(AppResources.Id.btn_positive);
		Button cancelBtn = (Button) view.findViewById(AppResources.Id.btn_negative);
		dialogContent.setText(AppResources.StringRes.hint_to_delete);
		okBtn.setText(AppResources.StringRes.ok);
		cancelBtn.setText(AppResources.StringRes.cancel);

		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(view);

		// 设置显示的宽度2 / 3
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
		// The multiplication happens before the integer division, so a 1080-pixel screen gives 720
		// and 1000 gives 666.
		lp.width = (int)(metrics.widthPixels * 2 / 3);
		window.setAttributes(lp);

		okBtn.setOnClickListener(new ConfirmDialogClickListener(this, dialog, showId));
		cancelBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	/**
	 * Sends the delete-reply JSON as the json query parameter of a GET; RemoveCommentCallBack
	 * receives both ids to handle the reply.
	 */
	private void deleteComment(String showId, String replyId) {
		ShowParamsBuilder builder = ShowParamsBuilder.getInstance(context);
		String params = builder.deleteComment(replyId);

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);

		String url = UrlBuilder.getBaseUrl() + "";

		HttpUtils httpUtils = new HttpUtils();
		// An expiry of 0 stops xUtils from answering a repeated GET from its HTTP cache, so each
		// call reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RemoveCommentCallBack(this, showId, replyId));
	}

	/**
	 * Same GET pattern as deleteComment for a whole show, with DeleteShowCallBack holding the show
	 * id.
	 */
	final void deleteShow(String showId) {
		ShowParamsBuilder builder = ShowParamsBuilder.getInstance(context);
		String params = builder.deleteShow(showId);

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);

		String url = UrlBuilder.getBaseUrl() + "";

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new DeleteShowCallBack(this, showId));
	}

	/** 点赞 */
	private void praise(String msgId, boolean isPraised) {
		// Only the show id goes into the request; isPraised reaches PraiseCallback alone, which
		// uses it to add or remove the user's name locally.
		ShowParamsBuilder builder = ShowParamsBuilder.getInstance(context);
		String params = builder.praiseOrNot(msgId);

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("json", params);

		String url = UrlBuilder.getBaseUrl() + "";

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new PraiseCallback(this, msgId, isPraised));
	}

	/** 发表评论或回复 */
	private void postComment(String msgId, String userId, String pName,
			String content, boolean isMsgComment) {
		// Unlike the GET requests, the JSON goes in a UTF-8 form body of a POST; userId names the
		// user being replied to and is empty for a comment on the show itself.
		ShowParamsBuilder builder = ShowParamsBuilder.getInstance(context);
		String params = builder.commentOrReply(msgId, userId, content);

		RequestParams requestParams = new RequestParams();
		requestParams.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		requestParams.addBodyParameter("json", params);
		String url = UrlBuilder.getBaseUrl() + "";
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new SendReplyCallBack(this, msgId, userId, pName, content,
						isMsgComment));
	}

	/**
	 * When true, avatar taps do nothing; the value also goes to each reply adapter through
	 * setViewingSelf.
	 */
	private boolean readOnly;

	public void setReadOnly(boolean viewingPersonalOthers) {
		this.readOnly = viewingPersonalOthers;
	}

	private String currentUserId;

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	class ProfileClickListener implements View.OnClickListener {
		String avatarUrl;
		String userId;
		String userName;
		
		public ProfileClickListener(String userId, String userName, String avatarUrl) {
			this.userId = userId;
			this.userName = userName;
			this.avatarUrl = avatarUrl;
		}

		@Override
		public void onClick(View v) {
			if (readOnly)
				return;
			PersonalShowListActivity.start(context, userId,
					userName, avatarUrl);
		}
	}

	/** 添加评论和回复 */
	final void addCommentToShow(String msgId, String replyUserId,
			String replyUserName, String content, String replyId,
			boolean isMsgComment) {
		// Only the first show whose recentMsgId equals msgId gets the entry; an unknown id changes
		// nothing but still redraws. msgId must not be null, since equals is called on it.
		for (Show show : shows) {
			if (msgId.equals(show.recentMsgId)) {
				show.addCommentOrReply(replyUserId, replyUserName, content,
						replyId, isMsgComment);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/** 点赞后更新本地信息 */
	final void updatePraiseLocally(String msgId, boolean alreadyPraised) {
		// Example: alreadyPraised true means the tap cancelled, so the current user's id is
		// removed; false adds the id and name. Only the first matching show changes and msgId must
		// not be null.
		for (Show show : shows) {
			if (msgId.equals(show.recentMsgId)) {
				CUser currentUser = CUser.getCurrentUser();
				if (alreadyPraised) {
					show.removePraiseName(currentUser.userId);
				} else {
					show.addPraiseName(currentUser.userId, currentUser.name);
				}
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onCommentClicked(String showId) {
		// Without a fragment manager the tap is ignored; the empty reply_user_id marks the input
		// as a comment on the show itself.
		if (fragmentManager != null) {
			Bundle args = new Bundle();
			args.putString("show_id", showId);
			args.putString("reply_user_id", "");
			CommentInputDialog fragment = new CommentInputDialog();
			Bundle bundle = new Bundle();
			bundle.putBundle("org_args", args);
			fragment.setArguments(bundle);
			fragment.setListener(this);
			fragment.show(fragmentManager, "");
		}
	}

	/**
	 * args 
	 * 1、show_id: 消息ID 
	 * 2、reply_user_id: replyId回复那个(用户)id，如果为空这里就回复消息 
	 * 3、reply_user_name: reply_user_id 对应的名字
	 */
	@Override
	public void onCommentSubmit(String content, Bundle args) {
		// Empty text or missing args are dropped; a non-empty reply_user_id sends a reply to that
		// user, otherwise postComment gets empty user fields and isMsgComment true.
		if (!TextUtils.isEmpty(content) && args != null) {
			String showId = args.getString("show_id");
			String replyUserId = args.getString("reply_user_id");
			String replyUserName = args.getString("reply_user_name");
			if (!TextUtils.isEmpty(replyUserId)) {
				postComment(showId, replyUserId, replyUserName, content,
						false);
			} else {
				postComment(showId, "", "", content, true);
			}
		}
	}

	@Override
	public void onPraiseClicked(String msgId, boolean isAlreadyPraised) {
		// An empty or null id sends no request.
		if (!TextUtils.isEmpty(msgId)) {
			praise(msgId, isAlreadyPraised);
		}
	}

	@Override
	public int getCount() {
		return shows.size();
	}

	@Override
	public Object getItem(int position) {
		return shows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowViewHolder holder;
		// Views are looked up once per inflated row and kept in the holder stored as the view's
		// tag; recycled rows reuse that holder and bind refreshes it for the new position.
		if (convertView == null) {
			holder = new ShowViewHolder(context);
			convertView = inflater.inflate(AppResources.Layout.item_show, parent,
					false);
			
			holder.avatarView = (CircleImageView) convertView
					.findViewById(AppResources.Id.iv_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(AppResources.Id.tv_user_name);
			holder.classGradeView = (TextView) convertView
					.findViewById(AppResources.Id.tv_class_grade_name);
			holder.contentView = (TextView) convertView
					.findViewById(AppResources.Id.tv_show_text_content);
			holder.timeView = (TextView) convertView
					.findViewById(AppResources.Id.tv_show_date_time);
			holder.deleteView = (TextView) convertView
					.findViewById(AppResources.Id.tv_show_delete);
			
			holder.commentIcon = (ImageView) convertView
					.findViewById(AppResources.Id.iv_go_to_comment);
			holder.imageGrid = (GridView) convertView
					.findViewById(AppResources.Id.gv_show_image_content);
			holder.praiseNamesView = (TextView) convertView
					.findViewById(AppResources.Id.tv_praise_names);
			holder.replyList = (ListView) convertView
					.findViewById(AppResources.Id.child_list_view);
			holder.replyIcon = (ImageView) convertView
					.findViewById(AppResources.Id.iv_comment_icon);
			holder.commentLayout = convertView
					.findViewById(AppResources.Id.layout_comment);
			convertView.setTag(holder);
		} else {
			holder = (ShowViewHolder) convertView.getTag();
		}

		holder.bind(shows.get(position));

		return convertView;
	}
}
