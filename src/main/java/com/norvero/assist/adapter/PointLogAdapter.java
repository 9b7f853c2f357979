/*
 * Lists PointLog entries, each row showing the remark, the last-updated time, and a signed point
 * change. Rows are recycled through a holder stored in each row's tag.
 */
package com.norvero.assist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.entity.PointLog;

import java.text.MessageFormat;
import java.util.List;

public class PointLogAdapter extends BaseAdapter {

	private final static String TAG = PointLogAdapter.class.getSimpleName();

	/**
	 * Held by reference and read on every call, so changes the caller makes show after
	 * notifyDataSetChanged.
	 */
	private List<PointLog> logs;
	private Context context;

	public PointLogAdapter(Context context, List<PointLog> logs) {
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointLogViewHolder holder;

		// Child views are looked up only when a row is first inflated; the holder in the tag
		// serves every later reuse.
		if (null == convertView) {
			holder = new PointLogViewHolder();

			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_point_log, parent, false);

			holder.remarkView = (TextView) convertView.findViewById(ViewIds.tv_remark);
			holder.dateTimeView = (TextView) convertView.findViewById(ViewIds.tv_date_time);
			holder.valueView = (TextView) convertView.findViewById(ViewIds.tv_value);

			convertView.setTag(holder);
		} else {
			holder = (PointLogViewHolder) convertView.getTag();
		}

		PointLog entry = logs.get(position);
		holder.remarkView.setText(entry.remark);
		holder.dateTimeView.setText(entry.lastUpdatedTime);
		// Only positive values get a plus sign: 30 shows "+30", 0 shows "0" and -5 shows "-5". The
		// positive branch goes through MessageFormat, which applies locale digit grouping, so in
		// an English locale 1200 shows "+1,200".
		if (entry.dous > 0) {
			holder.valueView.setText(MessageFormat.format("+{0}", entry.dous));
		} else {
			holder.valueView.setText(String.valueOf(entry.dous));
		}

		return convertView;
	}
	
	static class PointLogViewHolder {
		public TextView remarkView;
		public TextView dateTimeView;
		public TextView valueView;
	}
}
