/*
 * Shows a checkable list of PayAssistInfo items and tracks which ones the user has picked. The
 * selection lives in the package-visible selected list: PayAssistClickListener toggles it on each
 * check-box click, and selectAll, clearSelection and removeItems also change it. Every change ends
 * in notifyDataSetChanged, so getView redraws each check icon from selected. The optional
 * PayAssistSelectionListener is told about single-item toggles only, not about bulk changes.
 */
package com.norvero.assist.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvero.assist.ResourceIds.DrawableIds;
import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.StringIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.entity.PayAssistInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayAssistAdapter extends BaseAdapter {

	private List<PayAssistInfo> items;
	private Context context;

	private String deadlineFormat;
	private String yuanFormat;

	/**
	 * Package-private so PayAssistClickListener can toggle entries directly; contains and remove
	 * here follow PayAssistInfo's equals.
	 */
	ArrayList<PayAssistInfo> selected;

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * May stay null; PayAssistClickListener checks it before each call.
	 */
	PayAssistSelectionListener listener;
	
	public void setListener(PayAssistSelectionListener l) {
		listener = l;
	}

	/**
	 * Drops each given item from both the list and the selection, then refreshes once; a null or
	 * empty argument changes nothing and triggers no refresh.
	 */
	public void removeItems(ArrayList<PayAssistInfo> succeed) {
		if (null != succeed && succeed.size() > 0) {
			for (PayAssistInfo i : succeed) {
				if (items.contains(i)) {
					items.remove(i);
				}
				selected.remove(i);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live selection list itself, so a caller that modifies it changes the adapter's
	 * state without any refresh.
	 */
	public ArrayList<PayAssistInfo> getSelected() {
		return selected;
	}

	/**
	 * Clears the selection before copying every current item into it, so repeated calls never
	 * build up duplicates.
	 */
	public void selectAll() {
		selected.clear();
		selected.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Compares sizes only: with 3 items and 3 selected it returns true, and with no items and no
	 * selection it also returns true.
	 */
	public boolean isAllSelected() {
		return selected.size() == items.size();
	}

	/**
	 * The items list is kept by reference; removeItems edits that same list.
	 */
	public PayAssistAdapter(Context context, List<PayAssistInfo> items) {
		this.context = context;
		this.items = items;
		selected = new ArrayList<PayAssistInfo>();

		Resources res = this.context.getResources();
		this.deadlineFormat = res.getString(StringIds.format_deadline);
		this.yuanFormat = res.getString(StringIds.format_yuan_assist);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayAssistViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, LayoutIds.item_pay_list, null);
			holder = new PayAssistViewHolder();

			holder.checkView = (ImageView) convertView.findViewById(ViewIds.iv_checked);
			holder.titleView = (TextView) convertView.findViewById(ViewIds.tv_title);
			holder.deadlineView = (TextView) convertView.findViewById(ViewIds.tv_deadline);
			holder.feeView = (TextView) convertView.findViewById(ViewIds.tv_fee);

			convertView.setTag(holder);
		} else {
			holder = (PayAssistViewHolder) convertView.getTag();
		}

		PayAssistInfo entry = items.get(position);

		holder.titleView.setText(entry.feeName);
		// Deadline and fee texts are rebuilt on every bind from the format strings loaded in the
		// constructor.
		holder.deadlineView.setText(String.format(deadlineFormat, entry.endDate));
		String fee = String.format(Locale.getDefault(), "", entry.feeAmount);
		holder.feeView.setText(String.format(yuanFormat, fee));

		// The tag is reset on every bind because a recycled row can move to another position, and
		// PayAssistClickListener reads the tapped item from it.
		holder.checkView.setTag(entry);
		holder.checkView.setOnClickListener(new PayAssistClickListener(this));
		// The icon is chosen from selected on each bind, so a toggle becomes visible only after
		// notifyDataSetChanged.
		holder.checkView.setImageResource((selected.contains(entry)) ? DrawableIds.icon_check_box_checked : DrawableIds.icon_check_box_normal);

		return convertView;
	}

	static class PayAssistViewHolder {
		ImageView checkView;
		TextView titleView;
		TextView deadlineView;
		TextView feeView;
	}

	/**
	 * Called once per check-box toggle; selectAll, clearSelection and removeItems never call it.
	 */
	public static interface PayAssistSelectionListener {
		public void onSelected(PayAssistInfo payAssistInfo);
		
		public void onDeselected(PayAssistInfo payAssistInfo);
	}
}
