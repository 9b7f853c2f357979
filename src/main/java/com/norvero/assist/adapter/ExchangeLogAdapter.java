/*
 * Feeds a list of ExchangeLog entries to a list view, recycling each row through a view holder
 * cached in the row's tag. Each row shows a title built from the amount with a smaller account
 * suffix, a status text chosen from the numeric status, the creation time, and a signed point
 * value whose color depends on its sign. Both format strings are loaded once in the constructor,
 * so getView only formats.
 */
package com.norvero.assist.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.assist.ResourceIds.LayoutIds;
import com.norvero.assist.ResourceIds.StringIds;
import com.norvero.assist.ResourceIds.ViewIds;
import com.norvero.assist.entity.ExchangeLog;

import java.text.MessageFormat;
import java.util.List;

public class ExchangeLogAdapter extends BaseAdapter {

	private final static String TAG = ExchangeLogAdapter.class.getSimpleName();

	/**
	 * Held by reference, so changes the owner makes to this list show once notifyDataSetChanged is
	 * called.
	 */
	private List<ExchangeLog> logs;
	private Context context;

	private String titleFormat;
	private String rejectFormat;

	public ExchangeLogAdapter(Context context, List<ExchangeLog> logs) {
		this.context = context;
		this.logs = logs;
		// Resource strings are resolved once here: titleFormat receives the amount and
		// rejectFormat receives the refusal message as format arguments.
		this.titleFormat = context.getString(StringIds.format_exchange_item_title);
		this.rejectFormat = context.getString(StringIds.format_reject);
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
		ExchangeLogViewHolder holder;

		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder stored in its tag, so the tag must be set before the row is returned.
		if (null == convertView) {
			holder = new ExchangeLogViewHolder();

			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_exchange_log, parent, false);

			holder.titleView = (TextView) convertView.findViewById(ViewIds.tv_title);
			holder.statusView = (TextView) convertView.findViewById(ViewIds.tv_status);
			holder.dateTimeView = (TextView) convertView.findViewById(ViewIds.tv_date_time);
			holder.valueView = (TextView) convertView.findViewById(ViewIds.tv_value);

			convertView.setTag(holder);
		} else {
			holder = (ExchangeLogViewHolder) convertView.getTag();
		}

		ExchangeLog entry = logs.get(position);
		
		String account = MessageFormat.format("({0})", entry.alipayAccount);
		String origin = String.format(titleFormat, entry.amount);
		
		// The spans cover exactly the appended account text: if origin is 10 characters and
		// account is 5 characters, the spans run from 10 to 15.
		int start = origin.length();
		int length = account.length();
		
		// the account part after the title is shown smaller and greyed
		String cont = origin + account;
		SpannableStringBuilder builder = new SpannableStringBuilder(cont);
		ForegroundColorSpan span = new ForegroundColorSpan(0xFF919296); // color
		// The size 12 is in dip because the second argument is true.
		AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(12, true);
		builder.setSpan(span, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(spanSize, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.titleView.setText(builder);

		// Only 1 and 2 map to fixed strings; any other value, including 0 or a negative one, is
		// shown as a rejection with refuseMsg put into rejectFormat.
		if (entry.status == 1) {
			holder.statusView.setText(StringIds.processing);
		} else if (entry.status == 2) {
			holder.statusView.setText(StringIds.exchange_success);
		} else {
			holder.statusView.setText(String.format(rejectFormat, entry.refuseMsg));
		}

		holder.dateTimeView.setText(entry.createdTime);
		// Positive values get an explicit plus sign, so 50 shows "+50", while 0 and -20 show "0"
		// and "-20" through String.valueOf. The positive branch goes through MessageFormat, which
		// applies locale digit grouping, so in an English locale 1500 shows "+1,500" while -1500
		// shows "-1500".
		if (entry.dous > 0) {
			holder.valueView.setText(MessageFormat.format("+{0}", entry.dous));
			holder.valueView.setTextColor(0xFFFF614C); // color
		} else {
			holder.valueView.setText(String.valueOf(entry.dous));
			holder.valueView.setTextColor(0xFFB3D465); // color
		}

		return convertView;
	}
	
	/**
	 * Caches the four text views of one row so that a recycled row skips findViewById.
	 */
	static class ExchangeLogViewHolder {
		public TextView titleView;
		public TextView statusView;
		public TextView dateTimeView;
		public TextView valueView;
	}

}
