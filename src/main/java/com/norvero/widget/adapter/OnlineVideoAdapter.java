/*
 * Binds the online video list to rows of item_online_video, each showing one XVideo's title and
 * description. A row's two text views are looked up once and cached in a ViewHolder kept as the
 * row's tag. A recycled row only has its texts replaced. The caller's list is kept rather than
 * copied.
 */
package com.norvero.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.R;
import com.norvero.entity.XVideo;

import java.util.List;

/**
 * Rows of the online video list: title and description of each video.
 */
public class OnlineVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<XVideo> videos;

    public OnlineVideoAdapter(Context context, List<XVideo> videos) {
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; recycled ones bring their holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_online_video, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        XVideo video = videos.get(position);
        // Both texts are rewritten on each bind, so a recycled row shows nothing from its earlier
        // video.
        holder.titleView.setText(video.title);
        holder.descriptionView.setText(video.description);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView descriptionView;
    }
}
