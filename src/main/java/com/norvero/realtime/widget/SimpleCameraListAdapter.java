/*
 * Shows each camera from a caller-supplied list as a row with its name and address, reusing
 * recycled rows through a holder kept in the view tag.
 */
package com.norvero.realtime.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.entity.MyCameraInfo;

import java.util.List;

public class SimpleCameraListAdapter extends BaseAdapter {
    private Context context = null;
    private List<MyCameraInfo> cameras = null;

    public SimpleCameraListAdapter(Context context, List<MyCameraInfo> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    public static class SimpleCameraViewHolder {
        public TextView nameView;
        public TextView descriptionView;
    }

    @Override
    public int getCount() {
        // Reads the list live, so edits to it appear once the owner calls notifyDataSetChanged.
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range check here: a position outside the list makes List.get throw
        // IndexOutOfBoundsException.
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SimpleCameraViewHolder viewHolder;
        if (view == null) {
            viewHolder = new SimpleCameraViewHolder();
            // attachToRoot is false so the list adds the row itself, while the parent still
            // supplies layout params for the root.
            view = LayoutInflater.from(context).inflate(ResourceIds.layout.item_simple_camera_list, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(ResourceIds.id.tv_camera_name);
            viewHolder.descriptionView = (TextView) view.findViewById(ResourceIds.id.tv_description);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SimpleCameraViewHolder) view.getTag();
        }

        // The entry must be non-null, since its fields are read without a check.
        final MyCameraInfo cameraInfo = (MyCameraInfo) getItem(position);
        viewHolder.nameView.setText(cameraInfo.cameraName);
        viewHolder.descriptionView.setText(cameraInfo.address);
        return view;
    }
}
