/*
 * Lists Referrer entries with their name, creation time, and a formatted count of their own
 * referrals. Rows are recycled through a holder in each row's tag, and the count format is loaded
 * once in the constructor.
 */
package com.norvero.assist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.StringIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.entity.Referrer;

import java.util.List;

public class ReferrerAdapter extends BaseAdapter {

	private final static String TAG = ReferrerAdapter.class.getSimpleName();

	private List<Referrer> referrers;
	private Context context;

	/**
	 * This format receives childCount in getView, so it must accept that field's type or
	 * String.format throws.
	 */
	private String countFormat;

	public ReferrerAdapter(Context context, List<Referrer> referrers) {
		this.context = context;
		this.referrers = referrers;
		this.countFormat = context.getString(StringIds.format_referrer_by_me);
	}

	@Override
	public int getCount() {
		return referrers.size();
	}

	@Override
	public Object getItem(int position) {
		return referrers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReferrerViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated against
		// parent without attaching it, which lets the row take its layout params from the list.
		if (null == convertView) {
			holder = new ReferrerViewHolder();

			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_referrer, parent, false);

			holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_name);
			holder.dateTimeView = (TextView) convertView.findViewById(ViewIds.tv_date_time);
			holder.countView = (TextView) convertView.findViewById(ViewIds.tv_referrer_count);

			convertView.setTag(holder);
		} else {
			holder = (ReferrerViewHolder) convertView.getTag();
		}

		Referrer referrer = referrers.get(position);

		holder.nameView.setText(referrer.name);
		holder.dateTimeView.setText(referrer.createdTime);
		// For example, a childCount of 4 is passed to countFormat as its only argument.
		holder.countView.setText(String.format(countFormat, referrer.childCount));

		return convertView;
	}

	static class ReferrerViewHolder {
		public TextView nameView;
		public TextView dateTimeView;
		public TextView countView;
	}

}
