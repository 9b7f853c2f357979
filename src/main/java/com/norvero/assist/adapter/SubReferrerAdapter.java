/*
 * Lists Referrer entries in a plain form that shows only the name and the creation time, with no
 * count, and recycles rows through a holder kept in each row's tag.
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
import com.norvero.assist.entity.Referrer;

import java.util.List;

public class SubReferrerAdapter extends BaseAdapter {

	private final static String TAG = SubReferrerAdapter.class.getSimpleName();

	/**
	 * Held by reference, so the row count follows the caller's list after notifyDataSetChanged.
	 */
	private List<Referrer> referrers;
	private Context context;

	public SubReferrerAdapter(Context context, List<Referrer> referrers) {
		this.context = context;
		this.referrers = referrers;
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
		SubReferrerViewHolder holder;

		// New rows are inflated with parent for layout params but are not attached, because the
		// list view attaches the returned view itself.
		if (null == convertView) {
			holder = new SubReferrerViewHolder();

			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_sub_referrer, parent, false);

			holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_name);
			holder.dateTimeView = (TextView) convertView.findViewById(ViewIds.tv_date_time);

			convertView.setTag(holder);
		} else {
			holder = (SubReferrerViewHolder) convertView.getTag();
		}

		Referrer referrer = referrers.get(position);

		// Both texts are set on every bind, so a recycled row never shows the previous entry's
		// values.
		holder.nameView.setText(referrer.name);
		holder.dateTimeView.setText(referrer.createdTime);

		return convertView;
	}

	static class SubReferrerViewHolder {
		public TextView nameView;
		public TextView dateTimeView;
	}
}
