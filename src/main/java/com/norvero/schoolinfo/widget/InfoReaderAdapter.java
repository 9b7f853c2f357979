/*
 * Binds InfoReader entries to list rows that show name, organisation name and avatar. When
 * showReply is set, each row also shows a date line and the reply text. The date line is filled
 * from one of two resource format strings loaded in the constructor: the reading format when the
 * reader's content is empty, and the replied format otherwise. Rows are inflated once and their
 * child views cached in an InfoReaderViewHolder kept as the view's tag. setShowReply only changes
 * the flag, so rows take the new mode the next time the list calls getView.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.InfoReader;

import java.util.List;

public class InfoReaderAdapter extends BaseAdapter {

	private Context context;
	private List<InfoReader> readers;

	private boolean showReply;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	// used for format text
	private String repliedFormat;
	private String readingFormat;

	public InfoReaderAdapter(Context context, List<InfoReader> readers) {
		super();
		this.context = context;
		this.readers = readers;
		// Disk caching is on and memory caching is off. IN_SAMPLE_INT downsamples decoded images
		// by an integer factor, which keeps the avatar bitmaps small.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(DrawableIds.default_avatar)
				.showImageForEmptyUri(DrawableIds.default_avatar)
				.showImageOnFail(DrawableIds.default_avatar)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// Both format strings are resolved once here rather than for each row. Each is later
		// passed to String.format with the reader's formatted date time as its only argument.
		Resources resources = this.context.getResources();
		readingFormat = resources.getString(StringIds.format_reading);
		repliedFormat = resources.getString(StringIds.format_replied);
	}

	public void setShowReply(boolean showReply) {
		this.showReply = showReply;
	}

	@Override
	public int getCount() {
		return readers.size();
	}

	@Override
	public Object getItem(int position) {
		return readers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoReaderViewHolder vh;
		if (null == convertView) {
			convertView = View.inflate(
					context,
					LayoutIds.item_info_reader_list,
					null);
			vh = new InfoReaderViewHolder();
			vh.avatar = (ImageView) convertView
					.findViewById(ViewIds.iv_avatar);
			vh.name = (TextView) convertView
					.findViewById(ViewIds.tv_reader_name);
			vh.orgName = (TextView) convertView
					.findViewById(ViewIds.tv_reader_org_name);
			vh.date = (TextView) convertView
					.findViewById(ViewIds.tv_read_date);
			vh.repliedContent = (TextView) convertView
					.findViewById(ViewIds.tv_replied_content);
			convertView.setTag(vh);
		} else {
			vh = (InfoReaderViewHolder) convertView.getTag();
		}

		InfoReader reader = readers.get(position);
		vh.name.setText(reader.name);
		vh.orgName.setText(reader.getOrgName());
		if (showReply) {
			vh.repliedContent.setVisibility(View.VISIBLE);
			vh.date.setVisibility(View.VISIBLE);

			// Null or empty content marks a reader who opened the item without replying. For
			// content "" the reply view is shown empty and the date uses the reading format.
			boolean reading = TextUtils.isEmpty(reader.content);
			vh.repliedContent.setText(reader.content);
			if (reading) {
				vh.date.setText(
						String.format(readingFormat, reader.formatDateTime()));
			} else {
				vh.date.setText(
						String.format(repliedFormat, reader.formatDateTime()));
			}
		} else {
			// Hiding both views is enough, because their text is written again the next time this
			// row binds with showReply on.
			vh.repliedContent.setVisibility(View.GONE);
			vh.date.setVisibility(View.GONE);
		}

		// The avatar is rebound on every call, so a recycled row shows the current reader's image.
		imageLoader.displayImage(reader.portraitUrl, vh.avatar, displayOptions, null, null);

		return convertView;
	}

	/**
	 * Caches the row's child views, which are looked up only when the row is inflated.
	 */
	static class InfoReaderViewHolder {
		ImageView avatar;
		TextView name;
		TextView orgName;
		TextView date;
		TextView repliedContent;
	}

}
