/*
 * Renders the images chosen for an outgoing mail, each loaded by Universal Image Loader from its
 * Uri. Each image has a delete button that reports its Uri through ImageDeleteListener. An entry
 * equal to Uri.EMPTY is drawn as the add-image tile instead, using a resource Uri resolved once in
 * the constructor, and it gets no delete button. Delete taps go through
 * SendMailImageDeleteListener, which reads this adapter's listener at the moment of the tap.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.util.FileHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;

import java.util.List;

public class SendMailImageAdapter extends BaseAdapter {
    private Context context;
    private List<Uri> uris;
    /**
     * Package-private so SendMailImageDeleteListener can reach it; while it is null, delete taps
     * are dropped.
     */
    ImageDeleteListener listener;

    /**
     * The shared loader must already be initialized with a configuration before displayImage runs.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private String addImageUri;

    public SendMailImageAdapter(Context context, List<Uri> uris) {
        ColorDrawable defaultDrawable = new ColorDrawable(0xFFD2D2D2);
        // A single solid-color placeholder covers loading, empty and failed images. Results are
        // cached in memory and on disk, and EXIF orientation is applied. Images are scaled down
        // exactly to the target view size, and RGB_565 stores two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                                                .showImageOnLoading(defaultDrawable)
                                                .showImageForEmptyUri(defaultDrawable)
                                                .showImageOnFail(defaultDrawable)
                                                .cacheInMemory(true)
                                                .cacheOnDisk(true)
                                                .considerExifParams(true)
                                                .imageScaleType(ImageScaleType.EXACTLY)
                                                .bitmapConfig(Bitmap.Config.RGB_565)
                                                .build();
        this.context = context;
        this.uris = uris;
        addImageUri = FileHelper.getResourceUri(DrawableIds.icon_add_image);
    }

    public void setListener(ImageDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public Object getItem(int position) {
        return uris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(context, LayoutIds.item_send_mail_image, null);

            holder.imageView = (ImageView) convertView.findViewById(ViewIds.image_view);
            holder.deleteView = (ImageView) convertView.findViewById(ViewIds.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        Uri uri = uris.get(position);

        // Uri.EMPTY marks the add-image slot, so that cell shows the add icon and hides the delete
        // button. Any old tag or listener left on the hidden button cannot fire while the button
        // is gone.
        if (uri.equals(Uri.EMPTY)) {
            imageLoader.displayImage(addImageUri, holder.imageView, displayOptions, null, null);

            holder.deleteView.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(uri.toString(), holder.imageView, displayOptions, null, null);

            holder.deleteView.setVisibility(View.VISIBLE);
            // The tag holds this cell's Uri so the delete listener knows which image to report.
            holder.deleteView.setTag(uri);
            holder.deleteView.setOnClickListener(new SendMailImageDeleteListener(this));
        }

        return convertView;
    }

    class ImageViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }

    public interface ImageDeleteListener {
        void onImageDelete(Uri uri);
    }
}
