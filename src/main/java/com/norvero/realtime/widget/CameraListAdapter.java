/*
 * Adapter for a list that shows one row per camera: name, address, like count, view count and a
 * screenshot. Rows are recycled through a ViewHolder kept in the view tag. Screenshots load
 * asynchronously through the shared Universal Image Loader instance, using a single set of display
 * options. The adapter keeps the caller's list object, so the caller must call
 * notifyDataSetChanged after changing that list.
 */
package com.norvero.realtime.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.List;

/**
 * 普通的ListView的适配器
 */
public class CameraListAdapter extends BaseAdapter {

	private Context context = null;
	private List<MyCameraInfo> cameras = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the default image while loading, for an empty URI and on failure. It caches in memory
	 * and on disk, applies EXIF orientation, and decodes as RGB_565, which takes two bytes per
	 * pixel instead of four for ARGB_8888.
	 */
	private DisplayImageOptions displayOptions= new DisplayImageOptions.Builder()
			.showImageOnLoading(ResourceIds.DrawableRes.default_item_image)
			.showImageForEmptyUri(ResourceIds.DrawableRes.default_item_image)
			.showImageOnFail(ResourceIds.DrawableRes.default_item_image)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public CameraListAdapter(Context context, List<MyCameraInfo> cameras) {
		this.context = context;
		this.cameras = cameras;
	}

	public MyCameraInfo getCameraInfo(int position) {
		return cameras.get(position);
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return getCameraInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row inflates its layout and looks up its children. A recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.item_camera_list, parent, false);
			holder.screenShot = (ImageView) convertView.findViewById(ResourceIds.IdRes.iv_screen_shot);
			holder.title = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_title);
			holder.description = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_description);
			holder.favorites = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_favorites);
			holder.viewCount = (TextView) convertView.findViewById(ResourceIds.IdRes.tv_view_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyCameraInfo camera = getCameraInfo(position);
		holder.title .setText(camera.cameraName);
		holder.description .setText(camera.address);
		// The counts are joined to an empty string so setText receives text. A bare int would be
		// read as a string resource id.
		holder.favorites .setText("" + camera.likeCount);
		holder.viewCount .setText("" + camera.viewedCount);

		// One fixed image address is shown as the bundled default image without loading. Any other
		// value, including null or empty, goes to the loader, and its options show the default for
		// an empty URI.
		if(!TextUtils.isEmpty(camera.picUrl) && camera.picUrl.equals("https://i.ys7.com/assets/imgs/public/homeDevice.jpeg")) {
			holder.screenShot.setImageResource(ResourceIds.DrawableRes.default_item_image);
		} else {
			// The two nulls mean no loading listener and no progress listener.
			imageLoader.displayImage(camera.picUrl, holder.screenShot, displayOptions, null, null);
		}

		return convertView;
	}

	public static class ViewHolder {
		public ImageView screenShot;
		public TextView title;
		public TextView description;
		public TextView favorites;
		public TextView viewCount;
	}
}
