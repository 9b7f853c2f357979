/*
 * Feeds a list of alarm messages to a list view, one row per message, showing its notification
 * type, device date and name. Rows are inflated once and then recycled through a holder kept on
 * the view's tag. The adapter reads the list it was given directly, so changes to that list appear
 * only after the owner calls notifyDataSetChanged.
 */
package com.norvero.childlocation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.childlocation.ResourceIds;
import com.norvero.childlocation.entity.AlarmMessage;

import java.util.List;

public class AlarmMessageAdapter extends BaseAdapter {
    private Context context;
    private List<AlarmMessage> messages;

    public AlarmMessageAdapter(Context context, List<AlarmMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids do not stay with a message when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ViewHolder vh = null;
        // A fresh row has its three text views looked up once and cached on the view's tag; a
        // recycled row reuses that holder and skips findViewById.
        if (mView == null) {
            mView = View.inflate(context, ResourceIds.LayoutRes.item_alarm_message, null);
            vh = new ViewHolder();
            vh.type = (TextView) mView.findViewById(ResourceIds.IdRes.tv_message_type);
            vh.dateTime = (TextView) mView.findViewById(ResourceIds.IdRes.tv_date_time);
            vh.content = (TextView) mView.findViewById(ResourceIds.IdRes.tv_message_content);
            mView.setTag(vh);
        } else {
            vh = (ViewHolder) mView.getTag();
        }
        AlarmMessage msg = messages.get(position);
        vh.type.setText(msg.notificationType);
        vh.dateTime.setText(msg.deviceDate);
        vh.content.setText(msg.name);
        return mView;
    }

    class ViewHolder {
        TextView type;
        TextView dateTime;
        TextView content;
    }
}
