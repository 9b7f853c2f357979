/*
 * Flat-list counterpart of ReceiverGroupAdapter that shows InfoReceiver rows with a checkbox, a
 * three-part styled name line, an optional arrow and a hint. The checkbox state comes from
 * SendInfoActivity.isReceiverSelected. Checkbox clicks go through ReceiverItemClickListener to the
 * OnReceiverItemClickListener set here. The adapter's own selected list is changed by
 * toggleSelection, selectAll and clearSelection, which all redraw the list, and isAllSelected
 * compares its size with the receiver count.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.SendInfoActivity;
import com.norvero.schoolinfo.entity.InfoReceiver;

import java.util.ArrayList;
import java.util.List;

public class ReceiverListAdapter extends BaseAdapter {

	private Context context;
	private List<InfoReceiver> receivers;
	private List<InfoReceiver> selected;

	private boolean showArrow = true;

	/**
	 * Package-private so that ReceiverItemClickListener can read it when a checkbox is clicked. A
	 * null value means clicks are ignored.
	 */
	OnReceiverItemClickListener selectListener;

	public ReceiverListAdapter(Context context, List<InfoReceiver> receivers) {
		super();

		this.context = context;
		this.receivers = receivers;
		this.selected = new ArrayList<InfoReceiver>();
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adds or removes by InfoReceiver.equals and then redraws, so row views rebind afterwards.
	 */
	public void toggleSelection(InfoReceiver receiver) {
		if (selected.contains(receiver)) {
			selected.remove(receiver);
		} else {
			selected.add(receiver);
		}
		notifyDataSetChanged();
	}

	public void setSelectListener(OnReceiverItemClickListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Takes effect the next time rows bind, because this setter does not redraw the list.
	 */
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	/**
	 * Returns the adapter's own list rather than a copy, so changes to it show up after
	 * notifyDataSetChanged.
	 */
	public List<InfoReceiver> getReceivers() {
		return receivers;
	}

	public boolean isAllSelected() {
		// Only sizes are compared: 4 selected out of 4 receivers gives true, and an empty
		// selection always gives false.
		int size = selected.size();
		return size > 0 && size == receivers.size();
	}

	@Override
	public int getCount() {
		return receivers.size();
	}

	@Override
	public Object getItem(int position) {
		return receivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceiverViewHolder vh;
		if (null == convertView) {
			convertView = View.inflate(
					context,
					LayoutIds.item_info_sub_receiver,
					null);
			vh = new ReceiverViewHolder();
			vh.checkBox = (CheckBox) convertView
					.findViewById(ViewIds.cb_select_or_not);
			vh.name = (TextView) convertView
					.findViewById(ViewIds.tv_name);
			vh.hint = (TextView) convertView
					.findViewById(ViewIds.tv_hint);
			convertView.setTag(vh);
		} else {
			vh = (ReceiverViewHolder) convertView.getTag();
		}

		InfoReceiver item = (InfoReceiver) getItem(position);

		// The text has three segments: name at 18dp, " post" at 14dp and " orgName" at 14dp, each
		// in its own colour. For example, name "AB", post "Head" and org "Org1" give span ranges
		// [0,2), [2,7) and [7,12).
		String part1 = item.getName();
		String part2 = " " + item.getPost();
		String part3 = " " + item.getOrgName();
		String text = part1 + part2 + part3;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan blue = new ForegroundColorSpan(-12170920);
		AbsoluteSizeSpan size18 = new AbsoluteSizeSpan(
				18, true);
		builder.setSpan(blue, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(size18, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan deepDarkGray = new ForegroundColorSpan(-10327948);
		AbsoluteSizeSpan size14 = new AbsoluteSizeSpan(
				14, true);
		builder.setSpan(deepDarkGray, part1.length(), (part1 + part2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(size14, part1.length(), (part1 + part2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan gray = new ForegroundColorSpan(-7236970);
		// A separate span object is needed for the third range, because calling setSpan again with
		// the same object moves that span instead of adding a second one.
		AbsoluteSizeSpan size14second = new AbsoluteSizeSpan(
				14, true);
		builder.setSpan(gray, (part1 + part2).length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(size14second, (part1 + part2).length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		vh.name.setText(builder);

		vh.name.setText(builder);
		// The arrow shows only when arrows are enabled and the receiver has children. A resource
		// id of 0 removes it.
		int arrowRes = showArrow && item.hasChildren() ? DrawableIds.icon_right_arrow : 0;
		vh.hint.setCompoundDrawablesWithIntrinsicBounds(
				0,
				0,
				arrowRes,
				0);

		// Type "E" shows a fixed hint text. All other types clear the hint, so recycled rows drop
		// the old text.
		if (!TextUtils.isEmpty(item.type) && item.type.equals("E")) {
			vh.hint.setText("(含下辖单位)");
		} else {
			vh.hint.setText("");
		}

		// The checked state is read from SendInfoActivity, not from this adapter's selected list.
		boolean isSelected = SendInfoActivity.isReceiverSelected(item);
		vh.checkBox.setChecked(isSelected);
		vh.checkBox.setTag(item);
		// The listener reads the receiver from the tag set just above, so the tag must be updated
		// on every bind.
		vh.checkBox.setOnClickListener(new ReceiverItemClickListener(this));

		return convertView;
	}

	static class ReceiverViewHolder {
		CheckBox checkBox;
		TextView name;
		TextView hint;
	}

	/**
	 * Copies every receiver into the selection, after which isAllSelected returns true as long as
	 * the list is non-empty.
	 */
	public void selectAll() {
		selected.clear();
		selected.addAll(receivers);
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the hosting screen. It receives the receiver whose checkbox was clicked.
	 */
	public interface OnReceiverItemClickListener {
		void onReceiverClick(InfoReceiver receiver);
	}

}
