/*
 * Binds answers to list rows, keeping each row's child views in a holder stored in the view's tag
 * so recycled rows skip the lookups. A row shows the author, a relative time, text or an audio
 * label, a discussion count and an optional image sized to the screen. Flags set before display
 * choose side margins, the unseen-discussion mark and the accept buttons. The set problem's state
 * picks between an accept button and the accepted mark, and accept taps reach the hosting activity
 * through AcceptClickListener.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.BaseApp;
import com.common.util.DensityUtil;
import com.common.util.Logger;
import com.common.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.entity.Answer;
import com.norvero.homeworkhelper.entity.Problem;

import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class AnswerAdapter extends BaseAdapter {
	public static final String TAG = AnswerAdapter.class.getSimpleName();
	private List<Answer> answers;
	private LayoutInflater inflater;
	/**
	 * Package-visible so AcceptClickListener can reach the hosting activity, which must be a
	 * ProblemDetailActivity whenever accept buttons are shown.
	 */
	Context context;
	private Problem problem;

	public AnswerAdapter(Context context, List<Answer> datas) {
		this.context = context;
		this.answers = datas;
		this.inflater = LayoutInflater.from(context);
		// Read once here; every content image in getView is sized to exactly this width and the
		// height below.
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.contentHeight = context.getResources().getDimensionPixelSize(
				AppResources.Dimen.problem_image_content_height);
		Logger.log(TAG, "mBgWidth=" + this.screenWidth + " mBgHeight=" + this.contentHeight);
		// Filled with each answer's discussion count in getView.
		discussFormat = context.getString(AppResources.Str.discuss_format);
		prettyTime = new PrettyTime(new Locale(
				"ZH_CN"));
	}

	private int screenWidth;
	private int contentHeight;

	// 是否启用 左右边距
	private boolean useItemMargin = false;

	/**
	 * Only rows inflated after this call get margins; recycled rows keep whatever they were
	 * inflated with.
	 */
	public void enableItemMargin() {
		useItemMargin = true;
	}

	public void setProblem(Problem problem) {
		this.problem = problem;
	}

	private boolean showRemind = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void setShowRemind(boolean showRemind) {
		this.showRemind = showRemind;
	}

	private boolean showAccept = false;

	public void setShowAccept(boolean showAccept) {
		this.showAccept = showAccept;
	}

	/**
	 * The asker of the problem may accept answers, so the accept buttons show for the asker.
	 */
	public void setMine(boolean mine) {
		setShowAccept(mine);
	}

	/**
	 * In the problem's detail list each answer shows the mark for discussion not yet seen.
	 */
	public void setDetailMode(boolean detailMode) {
		setShowRemind(detailMode);
	}

	/**
	 * Makes sure the image loader the rows use is set up before the first row is drawn.
	 */
	public void initOptions() {
		if (!imageLoader.isInited()) {
			BaseApp.initImageLoader(context.getApplicationContext());
		}
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Content images have no placeholder resource in any state, are cached in memory and on disk,
	 * and decode as RGB_565 at two bytes per pixel.
	 */
	private DisplayImageOptions contentOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Avatars fall back to the default avatar while loading, for an empty URL and on failure, and
	 * are cached only in memory.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(AppResources.Drawable.default_avatar)
			.showImageForEmptyUri(AppResources.Drawable.default_avatar)
			.showImageOnFail(AppResources.Drawable.default_avatar)
			.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, even with zero answers, so a list view never switches to its
		// empty view because of this adapter.
		return false;
	}

	private PrettyTime prettyTime;
	private String discussFormat;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AnswerHolder holder;
		// A null view means nothing to recycle: inflate, look up the children once, then store
		// them in the holder tag.
		if (view == null) {
			holder = new AnswerHolder();
			view = inflater.inflate(AppResources.Layout.item_answer_list, parent, false);
			// The margin goes on the item_content layout, 10 dp on each side, e.g. 30 px at a
			// density of 3.
			if (useItemMargin) {
				int leftMargin = DensityUtil.dipToPx(context, 10.0F);
				LinearLayout itemContent = (LinearLayout) view.findViewById(AppResources.Id.item_content);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemContent.getLayoutParams();
				layoutParams.leftMargin = leftMargin;
				layoutParams.rightMargin = leftMargin;
				itemContent.setLayoutParams(layoutParams);
			}
			holder.avatar = (CircleImageView) view.findViewById(AppResources.Id.iv_avatar);
			holder.userName = (TextView) view.findViewById(AppResources.Id.tv_user_name);
			holder.time = (TextView) view.findViewById(AppResources.Id.tv_time);
			holder.accept = (TextView) view.findViewById(AppResources.Id.tv_accept);
			holder.content = (TextView) view
					.findViewById(AppResources.Id.tv_text_content);
			holder.contentImage = (ImageView) view
					.findViewById(AppResources.Id.iv_image_content);
			holder.discussions = (TextView) view.findViewById(AppResources.Id.tv_discussions);
			holder.satisfied = (ImageView) view.findViewById(AppResources.Id.iv_satisfied);
			holder.remind = (ImageView) view.findViewById(AppResources.Id.iv_remind);
			view.setTag(holder);
		} else {
			holder = (AnswerHolder) view.getTag();
		}
		Answer answer = answers.get(position);
		holder.time.setText(prettyTime.format(answer.getDate()));
		if (TextUtils.isEmpty(answer.content)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(answer.content);
		}
		// An audio URL wins over text: the view is made visible and shows the audio label instead
		// of the answer's content.
		if (!TextUtils.isEmpty(answer.audioUrl)) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(AppResources.Str.helper_audio);
		}
		holder.userName.setText(answer.userName);
		holder.discussions.setText(String.format(discussFormat, answer.detailNum));
		// The unseen-discussion mark needs both the detail mode flag and an answer that has a
		// remind; otherwise it is hidden, so recycled rows drop it.
		if (showRemind && answer.hasRemind()) {
			holder.remind.setVisibility(View.VISIBLE);
		} else {
			holder.remind.setVisibility(View.GONE);
		}
		// With no problem set, or one neither resolved nor unresolved, the accept and satisfied
		// views keep the visibility they already had.
		if (problem != null) {
			// On a resolved problem no accept button shows; only the accepted answer gets the
			// satisfied mark.
			if (problem.isResolved()) {
				if (answer.isAccepted()) {
					holder.accept.setVisibility(View.GONE);
					holder.satisfied.setVisibility(View.VISIBLE);
				} else {
					// 已经被别人采纳
					holder.accept.setVisibility(View.GONE);
					holder.satisfied.setVisibility(View.GONE);
				}
			} else if (problem.isUnresolved()) {
				// 在 未解决的 问题上
				if (showAccept) {
					// The answer id goes in the button's tag so AcceptClickListener can read it on
					// tap, and a new listener is set on each bind.
					holder.accept.setVisibility(View.VISIBLE);
					holder.accept.setText(AppResources.Str.accept);
					holder.accept.setTag(answer.answerId);
					holder.accept.setOnClickListener(new AcceptClickListener(this));
				} else {
					holder.accept.setVisibility(View.GONE);
					holder.satisfied.setVisibility(View.GONE);
				}
			}
		}
		imageLoader.displayImage(answer.portraitUrl, holder.avatar,
				avatarOptions, null, null);
		String imgUrl = answer.imgUrl;
		if (TextUtils.isEmpty(imgUrl)) {
			holder.contentImage.setVisibility(View.GONE);
		} else {
			holder.contentImage.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = holder.contentImage.getLayoutParams();
			// Each content image is forced to full screen width and the fixed content height,
			// whatever its own aspect ratio.
			layoutParams.width = screenWidth;
			layoutParams.height = contentHeight;
			holder.contentImage.setLayoutParams(layoutParams);
			imageLoader.displayImage(imgUrl, holder.contentImage, contentOptions,
					null, null);
		}
		return view;
	}

	public final class AnswerHolder {
		public TextView userName;
		public TextView time;
		public ImageView contentImage;
		public CircleImageView avatar;
		public TextView content;
		public TextView discussions;
		public TextView accept;
		public ImageView remind;
		public ImageView satisfied;
	}

}
