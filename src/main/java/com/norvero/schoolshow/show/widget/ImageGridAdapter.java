/*
 * Grid adapter that shows one image per URL string. Each image is loaded through the shared
 * Universal Image Loader instance, with memory and disk caching and a grey placeholder shown while
 * loading, for empty URLs and on failure. Rows are inflated once and then reused through a
 * ViewHolder kept in the view's tag. getUris turns the same URL list into Uri objects, one per
 * entry and in the same order.
 */
package com.norvero.schoolshow.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.schoolshow.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;
    /**
     * The field is static, so every adapter instance shares one opaque grey placeholder drawable.
     */
    private static ColorDrawable placeholderDrawable = new ColorDrawable(0xffd2d2d2);
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 uses two bytes per pixel instead of four, and IN_SAMPLE_INT downsamples by
     * whole-number factors; both reduce bitmap memory for grid thumbnails.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(placeholderDrawable)
            .showImageForEmptyUri(placeholderDrawable)
            .showImageOnFail(placeholderDrawable)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public ImageGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * A new list is built on each call. Uri.parse does not validate its input, so a malformed
     * string still produces a Uri.
     */
    public ArrayList<Uri> getUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String url : urls) {
            uris.add(Uri.parse(url));
        }
        return uris;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the item root's layout params
            // without adding the view to the grid.
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout.item_show_child_grid_view, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(AppResources.Id.iv_image_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This runs on every bind, including recycled views, so the loader replaces whatever image
        // the reused view was showing.
        imageLoader.displayImage(urls.get(position), viewHolder.imageView, displayOptions, null, null);
        return convertView;
    }

    static class ViewHolder {
        public ImageView imageView;
    }
}
