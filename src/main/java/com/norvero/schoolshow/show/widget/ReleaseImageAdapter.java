/*
 * Adapter for the image grid of a post being written. Each Uri in the list becomes a cell showing
 * that image with a delete icon. Uri.EMPTY instead becomes a cell showing the add-image drawable
 * with the delete icon hidden. Taps on a delete icon reach the ImageDeleteListener set through
 * setListener, via DeleteImageClickListener, which reads the Uri from the icon's tag. The adapter
 * reads the caller's list directly, so changes to that list appear after notifyDataSetChanged.
 */
package com.norvero.schoolshow.show.widget;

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
import com.norvero.schoolshow.AppResources;

import java.util.List;

public class ReleaseImageAdapter extends BaseAdapter {
    private Context context;
    private List<Uri> uris;
    private String addImageUri;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * The field is package-private so DeleteImageClickListener can read it. While it is null,
     * delete taps do nothing.
     */
    ImageDeleteListener listener;

    public ReleaseImageAdapter(Context context, List<Uri> uris) {
        ColorDrawable cd = new ColorDrawable(0xffd2d2d2);
        // EXACTLY scales each image to the target view's size, unlike the IN_SAMPLE_INT scaling
        // used for thumbnails in ImageGridAdapter.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(cd)
                .showImageForEmptyUri(cd)
                .showImageOnFail(cd)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.context = context;
        this.uris = uris;
        // The add icon is resolved to a URI once, so the placeholder cell loads through the same
        // image loader and options as real images.
        addImageUri = FileHelper.drawableUri(AppResources.Drawable.icon_add_image);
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
            // The item is inflated with a null parent, so the layout params of the item layout's
            // root are not applied.
            convertView = View.inflate(context, AppResources.Layout.item_release_show_image, null);
            holder.imageView = (ImageView) convertView.findViewById(AppResources.Id.image_view);
            holder.deleteView = (ImageView) convertView.findViewById(AppResources.Id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        Uri uri = uris.get(position);
        // Uri.EMPTY marks the "add image" placeholder cell
        if (uri.equals(Uri.EMPTY)) {
            imageLoader.displayImage(addImageUri, holder.imageView, options, null, null);
            // Visibility is set in both branches because a recycled view may previously have been
            // the other kind of cell.
            holder.deleteView.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(uri.toString(), holder.imageView, options, null, null);
            holder.deleteView.setVisibility(View.VISIBLE);
            // The tag is reset on every bind so a recycled icon reports its current Uri rather
            // than the one it held before.
            holder.deleteView.setTag(uri);
            holder.deleteView.setOnClickListener(new DeleteImageClickListener(this));
        }
        return convertView;
    }

    class ImageViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }

    /**
     * Receives the Uri of the cell whose delete icon was tapped. The adapter itself does not
     * change its list.
     */
    public interface ImageDeleteListener {
        void onDelete(Uri uri);
    }
}
