/*
 * Binds a list of HomeworkReader entries to list rows that show each reader's name, avatar and,
 * optionally, the time they read. getView inflates a row only when no recycled view is passed in,
 * keeps its child views in a ReaderViewHolder stored as the view's tag, and refills them on every
 * call. The showDate flag is read at bind time, and its setter does not redraw the list. Avatars
 * are loaded through the shared ImageLoader instance, using options built once in the constructor.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.HomeworkReader;

import java.util.List;

public class HomeworkReaderAdapter extends BaseAdapter {

	private Context context;
	private List<HomeworkReader> readers;

	private boolean showDate;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public HomeworkReaderAdapter(Context context, List<HomeworkReader> readers) {
		super();
		this.context = context;
		this.readers = readers;
		// The loading, empty-URI and failure states all show the same default avatar. Memory and
		// disk caching are both off, so each bind loads the image again. RGB_565 uses 2 bytes per
		// pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(DrawableIds.default_avatar)
				.showImageForEmptyUri(DrawableIds.default_avatar)
				.showImageOnFail(DrawableIds.default_avatar)
				.cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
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
		ReaderViewHolder vh;
		if (null == convertView) {
			convertView = View.inflate(
					context,
					LayoutIds.item_homework_reader_list,
					null);
			vh = new ReaderViewHolder();
			vh.avatar = (ImageView) convertView
					.findViewById(ViewIds.iv_avatar);
			vh.name = (TextView) convertView
					.findViewById(ViewIds.tv_reader_name);
			vh.date = (TextView) convertView
					.findViewById(ViewIds.tv_read_date);
			vh.dateLabel = (TextView) convertView
					.findViewById(ViewIds.tv_read_date_label);
			convertView.setTag(vh);
		} else {
			vh = (ReaderViewHolder) convertView.getTag();
		}

		HomeworkReader reader = readers.get(position);
		vh.name.setText(reader.name);
		// Both branches set visibility explicitly because a recycled row may still have the other
		// state from its previous position.
		if (showDate) {
			vh.dateLabel.setVisibility(View.VISIBLE);
			vh.date.setVisibility(View.VISIBLE);
			vh.date.setText(reader.formatDateTime());
		} else {
			vh.dateLabel.setVisibility(View.GONE);
			vh.date.setVisibility(View.GONE);
		}

		// This runs on every bind, recycled rows included, so the avatar view is pointed at the
		// current reader's URL.
		imageLoader.displayImage(reader.portraitUrl, vh.avatar, displayOptions, null, null);

		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	static class ReaderViewHolder {
		ImageView avatar;
		TextView name;
		TextView date;
		TextView dateLabel;
	}
}
