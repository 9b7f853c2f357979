/*
 * Supplies an expandable list of InfoReceiverGroup entries, each listing InfoReceiver children as
 * rows with a checkbox, a styled name line and a hint. A child row's checked state comes from
 * SendInfoActivity.isReceiverSelected. Checkbox clicks go through ReceiverCheckClickListener to
 * the OnReceiverSelectListener set on the adapter. The adapter also keeps its own selected list,
 * changed by toggleSelection, selectAll and clearSelection, each of which redraws the list.
 * selectAll and isAllSelected look only at the first group's receivers.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.SendInfoActivity;
import com.norvero.schoolinfo.entity.InfoReceiver;
import com.norvero.schoolinfo.entity.InfoReceiverGroup;

import java.util.ArrayList;
import java.util.List;

public class ReceiverGroupAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<InfoReceiverGroup> groups;
	private List<InfoReceiver> selected;

	private boolean showArrow = true;

	/**
	 * Package-private so that ReceiverCheckClickListener can read it at click time. A null value
	 * means clicks are ignored.
	 */
	OnReceiverSelectListener selectListener;

	public ReceiverGroupAdapter(Context context,
			List<InfoReceiverGroup> groups) {
		super();
		this.context = context;
		this.groups = groups;

		selected = new ArrayList<InfoReceiver>();

		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Returns a new empty InfoReceiver when groups is null or empty, or when the chosen group's
	 * array is null or empty. Otherwise it indexes the array directly, so an out-of-range position
	 * still throws.
	 */
	public InfoReceiver getReceiver(int groupPosition, int childPosition) {
		InfoReceiver receiver;
		if (groups == null || groups.size() <= 0) {
			receiver = new InfoReceiver();
		} else {
			InfoReceiverGroup group = groups.get(groupPosition);
			List<InfoReceiver> array = group.array;
			if (array == null || array.size() <= 0) {
				receiver = new InfoReceiver();
			} else {
				receiver = array.get(childPosition);
			}
		}
		return receiver;
	}

	public InfoReceiverGroup getReceiverGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * Membership is checked with List.contains, so it follows InfoReceiver.equals. A receiver
	 * already in the list is removed, otherwise it is added, and then the list redraws.
	 */
	public void toggleSelection(InfoReceiver receiver) {
		if (selected.contains(receiver)) {
			selected.remove(receiver);
		} else {
			selected.add(receiver);
		}
		notifyDataSetChanged();
	}

	public void setSelectListener(OnReceiverSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Returns a new empty list only when there are no groups. Otherwise it returns the first
	 * group's own array, which may be null.
	 */
	public List<InfoReceiver> getAllReceivers() {
		return (groups == null || groups.size() <= 0) ? new ArrayList<InfoReceiver>()
				: groups.get(0).array;
	}

	/**
	 * Replaces the selection with the first group's receivers. This needs a non-empty groups list
	 * and a non-null first array.
	 */
	public void selectAll() {
		selected.clear();
		List<InfoReceiver> array = groups.get(0).array;
		selected.addAll(array);
		notifyDataSetChanged();
	}

	/**
	 * True when the selection holds every receiver that selectAll selects.
	 */
	public boolean isAllSelected() {
		List<InfoReceiver> all = getAllReceivers();
		// A null or empty first group counts as not all selected. With 3 receivers in the first
		// group and all 3 in selected, the result is true, even if selected also holds others.
		return all != null && !all.isEmpty() && selected.containsAll(all);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getReceiver(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder vh;
		if (convertView == null) {

			convertView = inflater.inflate(
					LayoutIds.item_info_receiver_child,
					parent, false);

			vh = new ChildViewHolder();
			vh.checkBox = (CheckBox) convertView
					.findViewById(ViewIds.cb_select_or_not);
			vh.name = (TextView) convertView
					.findViewById(ViewIds.tv_name);
			vh.hint = (TextView) convertView
					.findViewById(ViewIds.tv_hint);

			convertView.setTag(vh);
		} else {
			vh = (ChildViewHolder) convertView.getTag();
		}

		InfoReceiver receiver = getReceiver(groupPosition, childPosition);

		// Name and post are joined with no space, and the org name follows after a space. The
		// name-and-post range gets the colour held in blue at 18dp, and the rest gets gray at
		// 16dp. Passing true to AbsoluteSizeSpan makes the size in dip.
		String part1 = receiver.getName() + receiver.getPost();
		String part2 = " " + receiver.getOrgName();
		String text = part1 + part2;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan blue = new ForegroundColorSpan(-12170920);
		AbsoluteSizeSpan size18 = new AbsoluteSizeSpan(
				18, true);
		builder.setSpan(blue, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(size18, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan gray = new ForegroundColorSpan(-7236970);
		AbsoluteSizeSpan size16 = new AbsoluteSizeSpan(
				16, true);
		builder.setSpan(gray, part1.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(size16, part1.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.name.setText(builder);

		// The right arrow shows only when showArrow is true and the receiver has children. A
		// resource id of 0 clears it.
		int arrowRes = showArrow && receiver.hasChildren() ? DrawableIds.icon_right_arrow
				: 0;
		vh.hint.setCompoundDrawablesWithIntrinsicBounds(
				0,
				0,
				arrowRes,
				0);
		// Type "E" gets a fixed hint text. Every other type clears the hint, so a recycled row
		// loses its old text.
		if (!TextUtils.isEmpty(receiver.type) && receiver.type.equals("E")) {
			vh.hint.setText("(含下辖单位)");
		} else {
			vh.hint.setText("");
		}

		// The checked state comes from SendInfoActivity, not from this adapter's selected list.
		boolean isSelected = SendInfoActivity.isReceiverSelected(receiver);
		vh.checkBox.setChecked(isSelected);
		vh.checkBox.setTag(receiver);
		// A new listener is attached on every bind. It reads the receiver back from the tag set
		// just above, so the tag must be refreshed on each bind.
		vh.checkBox.setOnClickListener(new ReceiverCheckClickListener(this));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns zero when groups is missing or the group's array is null or empty, matching the
		// placeholder behaviour of getReceiver.
		int children = 0;
		if (groups != null && groups.size() > 0) {
			List<InfoReceiver> array = groups.get(groupPosition).array;
			if (array != null && array.size() > 0) {
				children = array.size();
			}
		}
		return children;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getReceiverGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder vh;
		if (convertView == null) {
			vh = new GroupViewHolder();

			convertView = inflater.inflate(
					LayoutIds.item_info_receiver_group,
					parent, false);
			vh.name = (TextView) convertView
					.findViewById(ViewIds.tv_name);

			convertView.setTag(vh);
		} else {
			vh = (GroupViewHolder) convertView.getTag();
		}

		InfoReceiverGroup group = getReceiverGroup(groupPosition);
		vh.name.setText(group.name);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupViewHolder {
		TextView name;
	}

	class ChildViewHolder {
		CheckBox checkBox;
		TextView name;
		TextView hint;
	}

	/**
	 * Implemented by the screen hosting this adapter. It receives the receiver whose checkbox was
	 * clicked.
	 */
	public interface OnReceiverSelectListener {
		void onReceiverSelect(InfoReceiver receiver);
	}
}
