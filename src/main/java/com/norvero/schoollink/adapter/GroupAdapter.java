/*
 * Binds a list of XGroup entries to list rows. Each row shows the group's orgName and an avatar
 * that Universal Image Loader loads in the background. The adapter keeps the caller's list by
 * reference, so the owner changes that list and then calls notifyDataSetChanged to refresh the
 * rows. getView reuses row views through a ViewHolder kept in each view's tag.
 */
package com.norvero.schoollink.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoollink.ResourceIds.DrawableIds;
import com.norvero.schoollink.ResourceIds.LayoutIds;
import com.norvero.schoollink.ResourceIds.ViewIds;
import com.norvero.schoollink.entity.XGroup;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private static final String TAG = GroupAdapter.class.getSimpleName();
    private Context context;
    private List<XGroup> groups;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One options object serves every row. The default group avatar is shown while loading, for an
     * empty URL and on failure. Decoded bitmaps are cached in memory and on disk in the 16-bit
     * RGB_565 format.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(DrawableIds.default_group_avatar)  // 加载期间显示
            .showImageForEmptyUri(DrawableIds.default_group_avatar) // url为空时显示
            .showImageOnFail(DrawableIds.default_group_avatar)  //加载失败显示
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public GroupAdapter(Context context, List<XGroup> groups) {
        this.context = context;
        // The list is stored by reference, not copied, so changes the owner makes appear after
        // notifyDataSetChanged.
        this.groups = groups;
    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a group when the list contents
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // child views are looked up once and cached in the tag, and recycled rows reuse that
        // cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.item_group, null);
            holder = new ViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(ViewIds.iv_avatar);
            holder.name = (TextView) convertView.findViewById(ViewIds.tv_group_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        XGroup xGroup = groups.get(position);
        holder.name.setText(xGroup.orgName);
        // The image is requested on every bind, so a recycled ImageView is pointed at the current
        // group's URL. A null or empty portraitUri falls back to the default avatar set in the
        // options.
        imageLoader.displayImage(xGroup.portraitUri, holder.avatar, options, null, null);

        return convertView;
    }


    static class ViewHolder {
        ImageView avatar;
        TextView name;
    }
}
