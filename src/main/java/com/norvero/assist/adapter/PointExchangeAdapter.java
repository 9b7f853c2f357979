/*
 * Shows PointExchange choices as single-select tiles: each row shows an amount with its leading
 * number enlarged, plus the points it costs. The selection is a single index, set from outside by
 * setSelected, read in getView to pick the background and text color, and read by getSelected to
 * return the chosen item. setSelected does not refresh the list, so the caller must call
 * notifyDataSetChanged for the highlight to move.
 */
package com.norvero.assist.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.assist.ResourceIds.ColorIds;
import com.norvero.assist.ResourceIds.DrawableIds;
import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.StringIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.entity.PointExchange;

import java.util.List;

public class PointExchangeAdapter extends BaseAdapter {

	private final static String TAG = PointExchangeAdapter.class.getSimpleName();

	private List<PointExchange> exchanges;
	private Context context;

	private String yuanFormat;
	private String consumeFormat;
	
	private int normalColor;
	private int selectedColor;
	
	/**
	 * Starts at 0, so the first item counts as selected until setSelected is called; a negative
	 * value means nothing is selected.
	 */
	private int selectedPosition;

	public PointExchangeAdapter(Context context, List<PointExchange> exchanges) {
		this.context = context;
		this.exchanges = exchanges;
		this.yuanFormat = context.getString(StringIds.format_a_yuan);
		this.consumeFormat = context.getString(StringIds.format_consume_ji_fen);
		// Both colors are resolved once here, so getView only applies them.
		this.normalColor = context.getResources().getColor(ColorIds.text_light_color);
		this.selectedColor = context.getResources().getColor(ColorIds.primary_blue_color);
	}
	
	/**
	 * Returns null only for a negative index; an index at or past the list size makes
	 * exchanges.get throw IndexOutOfBoundsException.
	 */
	public PointExchange getSelected() {
		if (selectedPosition < 0) {
			return null;
		} else {
			return exchanges.get(selectedPosition);
		}
	}
	
	public void setSelected(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return exchanges.size();
	}

	@Override
	public Object getItem(int position) {
		return exchanges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointExchangeViewHolder holder;

		if (null == convertView) {
			holder = new PointExchangeViewHolder();

			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_point_exchange, parent, false);

			holder.targetView = (TextView) convertView.findViewById(ViewIds.tv_target);
			holder.consumeView = (TextView) convertView.findViewById(ViewIds.tv_consume);

			convertView.setTag(holder);
		} else {
			holder = (PointExchangeViewHolder) convertView.getTag();
		}

		PointExchange entry = exchanges.get(position);
		
		String money = String.valueOf(entry.money);
		String origin = String.format(yuanFormat, money);
		
		// The enlarged span covers only the money digits, which matches the text only when
		// yuanFormat puts the amount first: money 100 gives start 3, so characters 0 to 3 are
		// enlarged.
		int start = money.length();
		
		// enlarge the leading amount
		SpannableStringBuilder builder = new SpannableStringBuilder(origin);
		// The size 36 is in dip because the second argument is true.
		AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(36, true);
		builder.setSpan(spanSize, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.targetView.setText(builder);

		holder.consumeView.setText(String.format(consumeFormat, entry.dous));

		// Both branches set the background and the text color, so a recycled row never keeps the
		// highlight of the position it showed before.
		if (position == selectedPosition) {
			convertView.setBackgroundResource(DrawableIds.item_point_exchange_selected);
			holder.consumeView.setTextColor(selectedColor);
		} else {
			convertView.setBackgroundResource(DrawableIds.item_point_exchange_normal);
			holder.consumeView.setTextColor(normalColor);
		}

		return convertView;
	}
	
	static class PointExchangeViewHolder {
		public TextView targetView;
		public TextView consumeView;
	}

}
