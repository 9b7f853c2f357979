/*
 * Feeds an expandable list in which each MailReceiverGroup is a header row showing the group name.
 * The group's array of MailReceiver entries become child rows, each with a checkbox, a styled name
 * and organization line, and a hint view. Child lookups go through getReceiver, which returns a
 * new blank MailReceiver when the group list or the child array is empty. Checkbox taps reach
 * OnReceiverClickListener through MailReceiverGroupCheckListener. The selected list, changed by
 * toggleSelection, selectAll and clearSelection, is measured only against the first group's
 * receivers.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.norvero.schoolinfo.SendMailActivity;
import com.norvero.schoolinfo.entity.MailReceiver;
import com.norvero.schoolinfo.entity.MailReceiverGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件收件人分组适配器
 * 
 */

public class MailReceiverGroupAdapter extends BaseExpandableListAdapter {
    // 数据
    private List<MailReceiverGroup> groups;

    // 上下文
    private Context context;

    /**
     * Built once from the context and reused for every group row and child row.
     */
    private LayoutInflater inflater;

    // 已选择的收件人
    private List<MailReceiver> selected;

    private boolean showChildArrow = true;
    // 显示下辖单位提示
    private boolean showSubUnitHint = false;

    /**
     * Package-private so MailReceiverGroupCheckListener can read it when a checkbox is tapped.
     * While it is null, taps are not forwarded.
     */
    OnReceiverClickListener listener;

    public MailReceiverGroupAdapter(Context context, List<MailReceiverGroup> groups) {
        this.context = context;
        this.groups = groups;
        this.selected = new ArrayList<MailReceiver>();

        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the real child only when groups is non-empty and the chosen group's array has
     * entries. Otherwise it returns a new MailReceiver, so a null or empty array yields a blank
     * receiver instead of a list lookup. Positions themselves are not range-checked and go
     * straight to List.get.
     */
    public MailReceiver getReceiver(int groupPosition, int childPosition) {
        MailReceiver receiver;

        if (groups != null && groups.size() > 0) {
            MailReceiverGroup groupItem = groups.get(groupPosition);

            List<MailReceiver> childArray = groupItem.array;
            if (childArray == null || childArray.size() <= 0) {
                receiver = new MailReceiver();
            } else {
                MailReceiver childItem = childArray.get(childPosition);
                receiver = childItem;
            }
        } else {
            receiver = new MailReceiver();
        }

        return receiver;
    }

    public MailReceiverGroup getGroupAt(int position) {
        return groups.get(position);
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }
    
    public void toggleSelection(MailReceiver receiver) {
        if (selected.contains(receiver)) {
            selected.remove(receiver);
        } else {
            selected.add(receiver);
        }

        notifyDataSetChanged();
    }

    public void setListener(OnReceiverClickListener listener) {
        this.listener = listener;
    }

    public void setShowSubUnitHint(boolean showSubUnitHint) {
        this.showSubUnitHint = showSubUnitHint;
    }

    /**
     * Treats only the first group's array as the full receiver list and returns that same list
     * object. It may therefore be null, and changes made to it also change the group.
     */
    public List<MailReceiver> getAllReceivers() {
        List<MailReceiver> all;

        if (groups != null && groups.size() > 0) {
            all = groups.get(0).array;
        } else {
            all = new ArrayList<MailReceiver>();
        }

        return all;
    }

    /**
     * True when the selection holds every receiver that selectAll selects.
     */
    public boolean isAllSelected() {
        // Requires a non-null, non-empty first group with every one of its receivers present in
        // selected. Extra selected receivers from other groups do not affect the result.
        List<MailReceiver> all = getAllReceivers();
        return all != null && !all.isEmpty() && selected.containsAll(all);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getReceiver(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;

        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it; the list view adds the row itself.
            convertView = inflater.inflate(LayoutIds.item_mail_receiver_child, parent, false);

            holder = new ChildViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.cb_select_or_not);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_name);
            holder.hintView = (TextView) convertView.findViewById(ViewIds.tv_hint);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        MailReceiver item = getReceiver(groupPosition, childPosition);

        // Name and post are joined with no space and styled as one piece. Example: a 3-character
        // name and a 2-character post give a 5-character head at 18dp with the first color. An
        // 8-character organization plus its leading space then spans 5 to 14 at 14dp with the
        // second color.
        String name = item.getName() + item.getPost();
        String orgName = " " + item.getOrgName();
        String orgDesc = name + orgName;

        SpannableStringBuilder span = new SpannableStringBuilder(orgDesc);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF464958);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        span.setSpan(colorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xFF919296);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(14, true);
        span.setSpan(colorSpan1, name.length(), orgDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan1, name.length(), orgDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.nameView.setText(span);

        // As in the flat list, a resource id of zero clears any arrow left on a recycled row. The
        // arrow shows only when showChildArrow holds and the receiver has children.
        int drawableRightResId = 0;
        if (showChildArrow && item.hasChildren()) {
            drawableRightResId = DrawableIds.icon_right_arrow;
        }

        holder.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightResId, 0);

        // The sub-unit hint is limited to the CenterSchool and Education types; every other row
        // resets the text to empty.
        if (showSubUnitHint && (item.getOrgType().equals("CenterSchool") || item.getOrgType().equals("Education"))) {
            holder.hintView.setText("(含下辖单位)");
        } else {
            holder.hintView.setText("");
        }

        // The checkbox state is read from SendMailActivity.isReceiverSelected, not from this
        // adapter's selected list.
        boolean checked = SendMailActivity.isReceiverSelected(item);

        holder.checkBox.setChecked(checked);
        holder.checkBox.setTag(item);
        holder.checkBox.setOnClickListener(new MailReceiverGroupCheckListener(this));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty child array counts as zero children, as does an empty group list. This
        // keeps the list view from asking for child rows that do not exist.
        int count = 0;

        if (groups != null && groups.size() > 0) {
            MailReceiverGroup groupItem = groups.get(groupPosition);

            List<MailReceiver> childArray = groupItem.array;
            if (childArray != null && childArray.size() > 0) {
                count = childArray.size();
            }
        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;

        // A group row needs only its name view, cached in a holder the first time the row is
        // inflated.
        if (convertView == null) {
            holder = new GroupViewHolder();

            convertView = inflater.inflate(LayoutIds.item_mail_receiver_group, parent, false);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        MailReceiverGroup item = getGroupAt(groupPosition);
        holder.nameView.setText(item.name);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected by the expandable list.
        return true;
    }

    /**
     * Takes only the first group's array, as getAllReceivers does. A selectAll followed by
     * isAllSelected therefore returns true when that array is non-empty.
     */
    public void selectAll() {
        selected.clear();
        selected.addAll(groups.get(0).array);
        notifyDataSetChanged();
    }

    public interface OnReceiverClickListener {
        void onReceiverClick(MailReceiver receiver);
    }

    class ChildViewHolder {
        CheckBox checkBox;
        TextView nameView;
        TextView hintView;
    }

    class GroupViewHolder {
        TextView nameView;
    }
}
