/*
 * Shows a list of timeline entries, each row combining the entry's description and date-time
 * through one format string, with an optional remark beneath. Rows with a remark also get the
 * shared content background color, while rows without one turn transparent. Views are reused
 * through a holder kept in the row's tag.
 */
package com.norvero.schoolmall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.LayoutResources;
import com.norvero.schoolmall.AppResources.StringResources;
import com.norvero.schoolmall.AppResources.color;
import com.norvero.schoolmall.entity.TimeLine;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

    // ----------------------------------------------------------
    // Constant
    private static final String TAG = TimeLineAdapter.class.getSimpleName();

    // ----------------------------------------------------------
    // Variable
    private Context mContext;
    private List<TimeLine> dataList;
    private String timeFormat;
    private int backgroundColor;

    // ----------------------------------------------------------
    // Construct

    public TimeLineAdapter(Context context, List<TimeLine> list) {
        this.mContext = context;
        this.dataList = list;
        // The format and the background color are read from resources once here rather than on
        // every bind.
        timeFormat = mContext.getString(StringResources.format_item_time_line);
        backgroundColor = context.getResources().getColor(color.default_content_bg);
    }

    // ----------------------------------------------------------
    // Method

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeLineViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, LayoutResources.item_time_line, null);
            holder = new TimeLineViewHolder();
            holder.timeView = (TextView) convertView.findViewById(IdResources.tv_time);
            holder.descriptionView = (TextView) convertView.findViewById(IdResources.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (TimeLineViewHolder) convertView.getTag();
        }
        TimeLine line = dataList.get(position);
        // The format receives the description first and the date-time second, so its placeholders
        // must follow that order.
        holder.timeView.setText(String.format(timeFormat, line.description, line.datetime));
        // An empty or null remark hides the remark view and clears the background. Both branches
        // set visibility and background, so a reused row never keeps the previous entry's look.
        if (TextUtils.isEmpty(line.remark)) {
            holder.descriptionView.setVisibility(View.GONE);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(line.remark);
            convertView.setBackgroundColor(backgroundColor);
        }
        return convertView;
    }

    // ----------------------------------------------------------
    // Inner Class

    static class TimeLineViewHolder {
        TextView timeView;
        TextView descriptionView;
    }

}
