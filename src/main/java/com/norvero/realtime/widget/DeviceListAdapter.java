/*
 * Feeds a list widget with one row per device from a caller-supplied list, showing each device's
 * name and its camera count. A row layout is inflated only when the list offers no recycled view.
 * The holder stored as the view tag keeps the two text views found at inflation, so rebinding a
 * recycled row skips the lookups.
 */
package com.norvero.realtime.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.realtime.activity.ResourceIds;
import com.norvero.realtime.entity.MyDeviceInfo;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private Context context = null;
    private List<MyDeviceInfo> devices = null;
    private String countFormat;

    public DeviceListAdapter(Context context, List<MyDeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        // Read once here. getView passes cameraCount to String.format as the only argument, so the
        // resource must hold a placeholder that matches its type.
        countFormat = context.getString(ResourceIds.string.format_device_count);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceViewHolder viewHolder;
        if (view == null) {
            viewHolder = new DeviceViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceIds.layout.item_device_list, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(ResourceIds.id.tv_device_name);
            viewHolder.descriptionView = (TextView) view.findViewById(ResourceIds.id.tv_description);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) view.getTag();
        }

        MyDeviceInfo device = (MyDeviceInfo) getItem(position);
        // A null entry skips binding, so a recycled row keeps the text from its earlier use.
        if (device != null) {
            viewHolder.nameView.setText(device.deviceName);
            viewHolder.descriptionView.setText(String.format(countFormat, device.cameraCount));
        }
        return view;
    }

    public static class DeviceViewHolder {
        public TextView nameView;
        public TextView descriptionView;
    }
}
