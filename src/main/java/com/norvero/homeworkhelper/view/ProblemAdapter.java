/*
 * Binds problems to list rows, keeping child views in a holder stored in each row's tag. A row
 * shows the subject, relative time, a dous count, text, author and answer count, plus remind and
 * closed marks chosen by flags. An attached image is sized from dimensions encoded in its URL,
 * then capped and floored, and a tap opens it full-screen through ProblemImageClickListener and
 * openImage.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ViewBitmapActivity;
import com.common.util.DensityUtil;
import com.common.util.Logger;
import com.common.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.entity.Problem;

import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ProblemAdapter extends BaseAdapter {

	public static final String TAG = ProblemAdapter.class.getSimpleName();

	public ProblemAdapter(Context context, List<Problem> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.problems = datas;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Filled with each problem's answer count in getView.
		this.format = context.getString(AppResources.Str.answer_format);
		prettyTime = new PrettyTime(new Locale(
				"ZH_CN"));
	}

	private List<Problem> problems;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Read once; the image width is this minus 20 dp.
	 */
	private int screenWidth;
	private String format;
	/**
	 * The remind mark shows only when this is set and the problem has a remind.
	 */
	private boolean showRemind = false;
	private PrettyTime prettyTime;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void setShowRemind(boolean showRemind) {
		this.showRemind = showRemind;
	}

	private boolean showStatus = false;

	/**
	 * Whether a row marks a closed problem as closed.
	 */
	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}

	@Override
	public int getCount() {
		return this.problems.size();
	}

	@Override
	public Object getItem(int position) {
		return problems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Content images have no placeholder and are cached in memory and on disk; avatars use the
	 * default avatar while loading, for an empty URL and on failure, and stay memory-only. Both
	 * decode as RGB_565, two bytes per pixel.
	 */
	private DisplayImageOptions contentOptions = new DisplayImageOptions.Builder().showImageOnLoading(0)
			.showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(AppResources.Drawable.default_avatar)
			.showImageForEmptyUri(AppResources.Drawable.default_avatar)
			.showImageOnFail(AppResources.Drawable.default_avatar)
			.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public final class ProblemHolder {
		public TextView subject;
		public TextView time;
		public CircleImageView avatar;
		public TextView closed;
		public TextView content;
		public TextView answer;
		public TextView dous;
		public ImageView image;
		public TextView userName;
		public ImageView remind;
	}

	/**
	 * The viewer activity gets the image URL parsed as a Uri under the photo_uri extra.
	 */
	void openImage(String imageUrl) {
		Uri uri = Uri.parse(imageUrl);
		Intent intent = new Intent(context, ViewBitmapActivity.class);
		intent.putExtra("photo_uri", uri);
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ProblemHolder holder;
		// Inflate and look up children only for a new row; a recycled row brings its holder in its
		// tag.
		if (view == null) {
			holder = new ProblemHolder();
			view = inflater.inflate(AppResources.Layout.item_problem_list,
					parent, false);
			holder.subject = (TextView) view.findViewById(AppResources.Id.tv_subject_name);
			holder.time = (TextView) view.findViewById(AppResources.Id.tv_time);
			holder.dous = (TextView) view.findViewById(AppResources.Id.tv_dous);
			holder.content = (TextView) view.findViewById(AppResources.Id.tv_text_content);
			holder.image = (ImageView) view.findViewById(AppResources.Id.iv_image_content);
			holder.avatar = (CircleImageView) view.findViewById(AppResources.Id.iv_avatar);
			holder.userName = (TextView) view.findViewById(AppResources.Id.tv_user_name);
			holder.answer = (TextView) view.findViewById(AppResources.Id.tv_answer);
			holder.closed = (TextView) view.findViewById(AppResources.Id.tv_closed);
			holder.remind = (ImageView) view.findViewById(AppResources.Id.iv_remind);
			view.setTag(holder);
		} else {
			holder = (ProblemHolder) view.getTag();
		}
		Problem problem = problems.get(position);
		holder.subject.setText(problem.getSubjectName());
		holder.time.setText(prettyTime.format(problem.getDate()));
		holder.dous.setText(String.valueOf(problem.dous));
		if (TextUtils.isEmpty(problem.content)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(problem.content);
		}
		holder.userName.setText(problem.userName);
		holder.answer.setText(String.format(format, problem.answerNum));
		// Set on every bind so a recycled row does not keep a mark from a previous problem.
		if (showRemind && problem.hasRemind()) {
			holder.remind.setVisibility(View.VISIBLE);
		} else {
			holder.remind.setVisibility(View.GONE);
		}
		// The closed label needs both showStatus and a closed problem.
		holder.closed.setVisibility(showStatus && problem.isClosed() ? View.VISIBLE : View.GONE);
		imageLoader.displayImage(problem.portraitUrl, holder.avatar, avatarOptions, null, null);
		Logger.log(TAG, "这里显示的是个人头像，不知道有没有" + problem.portraitUrl);
		String imgUrl = problem.imgUrl;
		if (TextUtils.isEmpty(imgUrl)) {
			holder.image.setVisibility(View.GONE);
		} else {
			// x and y are the first and last underscores; the size is read only when both exist
			// and differ.
			int x = imgUrl.indexOf("_");
			int y = imgUrl.lastIndexOf("_");
			// Defaults: height 80 dp and width the screen minus 20 dp, e.g. 1080 px minus 60 px
			// gives 1020 px at density 3.
			int height = DensityUtil.dipToPx(context, 80.0F);
			int width = screenWidth - DensityUtil.dipToPx(context, 20.0F);
			// the size is encoded between the first and last underscore as "<w>X<h>"
			if (x != -1 && y > x) {
				String whStr = imgUrl.substring(x + 1, y);
				Logger.log(TAG, "params=" + whStr);
				// A part without exactly one X separator, such as 600 or 6X4X2, keeps the default
				// height.
				String[] wh = whStr.split("X");
				if (wh.length == 2) {
					// A non-numeric part keeps the default height, and w of 0 makes the ratio
					// infinite before the cap applies.
					try {
						int w = Integer.parseInt(wh[0]);
						int h = Integer.parseInt(wh[1]);
						// With width 1020: 600X400 gives 680, exactly the two-thirds cap; 400X600
						// gives 1530, capped to 680; 1000X100 gives 102, raised to the 80 dp floor
						// of 240 px.
						height = (int) ((h / (float) w) * width);
						// Integer arithmetic: width * 2 / 3 rounds down, e.g. 1000 gives 666.
						if (height > (width * 2 / 3)) {
							height = width * 2 / 3;
						}
						// The floor is applied last, so it wins over the cap when two thirds of
						// the width is below 80 dp.
						height = Math.max(height, DensityUtil.dipToPx(context, 80.0F));
					} catch (NumberFormatException e) {
						Logger.log(TAG, "params not numeric=" + whStr);
					}
				}
			}
			Logger.log(TAG, "imageWidth=" + width + " imageHeight=" + height);
			ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			holder.image.setLayoutParams(layoutParams);
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(imgUrl, holder.image, contentOptions, null, null);
			// This URL in the tag is what ProblemImageClickListener opens.
			holder.image.setTag(problem.imgUrl);
			holder.image.setOnClickListener(new ProblemImageClickListener(this));
		}
		return view;
	}

}
