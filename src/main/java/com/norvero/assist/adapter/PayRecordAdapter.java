/*
 * Lists PayAssistInfo items as read-only payment records, each row showing the fee name, a
 * formatted fee number, the endDate text as its date, and a formatted amount. Rows are recycled
 * through a view holder kept in the row's tag, and both format strings are loaded once in the
 * constructor.
 */
package com.norvero.assist.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.StringIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.entity.PayAssistInfo;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

	private List<PayAssistInfo> items;
	private List<PayAssistInfo> records;
	private Context context;

	private String payNumberFormat;
	private String yuanFormat;

	/**
	 * The list is held by reference, so the row count follows whatever the caller later adds or
	 * removes once notifyDataSetChanged is called.
	 */
	public PayRecordAdapter(Context context, List<PayAssistInfo> items) {
		this.context = context;
		this.items = items;
		this.records = new ArrayList<PayAssistInfo>();

		Resources res = this.context.getResources();
		// In getView, payNumberFormat receives feeNumber and yuanFormat receives feeAmount; each
		// format must expect an argument of that field's type, or String.format throws.
		this.payNumberFormat = res.getString(StringIds.format_pay_number);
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

		PayRecordViewHolder holder;

		// Only a new row is inflated and given a holder; a recycled row reads its holder back from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(context, LayoutIds.item_pay_record, null);

			holder = new PayRecordViewHolder();
			holder.titleView = (TextView) convertView.findViewById(ViewIds.tv_title);
			holder.recordNumberView = (TextView) convertView.findViewById(ViewIds.tv_record_number);
			holder.dateTimeView = (TextView) convertView.findViewById(ViewIds.tv_date_time);
			holder.feeView = (TextView) convertView.findViewById(ViewIds.tv_fee);

			convertView.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) convertView.getTag();
		}

		PayAssistInfo entry = items.get(position);

		holder.titleView.setText(entry.feeName);
		holder.recordNumberView.setText(String.format(payNumberFormat, entry.feeNumber));
		// endDate is shown exactly as stored, without any formatting.
		holder.dateTimeView.setText(entry.endDate);
		holder.feeView.setText(String.format(yuanFormat, entry.feeAmount));

		return convertView;
	}
	
	static class PayRecordViewHolder {
		TextView titleView;
		TextView recordNumberView;
		TextView dateTimeView;
		TextView feeView;
	}
}
