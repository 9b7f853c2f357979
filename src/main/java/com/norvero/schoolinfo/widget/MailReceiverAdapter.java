/*
 * Shows a flat list of MailReceiver rows. Each row has a checkbox, a styled one-line description
 * made of name, post and organization, and a hint view that can carry a right arrow and a sub-unit
 * note. A checkbox tap goes through MailReceiverCheckListener, which reads the receiver from the
 * checkbox tag and hands it to the OnItemClickListener set on this adapter. The checked state
 * drawn in each row comes from SendMailActivity.isReceiverSelected. The adapter's own selected
 * list is changed by toggleSelection, selectAll and clearSelection, and it feeds isAllSelected.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.norvero.schoolinfo.SendMailActivity;
import com.norvero.schoolinfo.entity.MailReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件收件人适配器
 * 
 */

public class MailReceiverAdapter extends BaseAdapter {
    // 数据
    private List<MailReceiver> receivers;
    // 上下文
    private Context context;

    // 已选择的收件人
    private List<MailReceiver> selected;

    /**
     * When true, rows whose receiver reports children get a right-arrow drawable on the hint view.
     */
    private boolean showChildArrow = true;
    // 显示下辖单位提示
    private boolean showSubUnitHint = false;

    // 列表项勾选框点击事件
    OnItemClickListener listener;

    public MailReceiverAdapter(Context context, List<MailReceiver> receivers) {
        this.context = context;
        this.receivers = receivers;
        this.selected = new ArrayList<MailReceiver>();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Membership is decided by List.contains and List.remove, which both rely on
     * MailReceiver.equals. Each call flips one receiver in or out of the selection and then
     * redraws the list.
     */
    public void toggleSelection(MailReceiver receiver) {
        if (selected.contains(receiver)) {
            selected.remove(receiver);
        } else {
            selected.add(receiver);
        }

        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowSubUnitHint(boolean showSubUnitHint) {
        this.showSubUnitHint = showSubUnitHint;
    }

    public List<MailReceiver> getReceivers() {
        return receivers;
    }

    public void setShowChildArrow(boolean showChildArrow) {
        this.showChildArrow = showChildArrow;
    }

    /**
     * An empty selection never counts as all selected, even when the list itself is empty.
     * Otherwise only the two sizes are compared, not the members.
     */
    public boolean isAllSelected() {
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
        final ReceiverViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.item_mail_receiver_list, null);

            holder = new ReceiverViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.cb_select_or_not);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_name);
            holder.hintView = (TextView) convertView.findViewById(ViewIds.tv_hint);

            convertView.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) convertView.getTag();
        }

        MailReceiver item = (MailReceiver) getItem(position);
        String name = item.getName();
        // Both post and orgName start with a space, so the three parts read as one line separated
        // by single spaces.
        String post = " " + item.getPost();
        String orgName = " " + item.getOrgName();
        String orgDesc = name + post + orgName;

        // Three span pairs give each part its own size and color. Example: a name of 3 characters,
        // a post of 6 (7 with its space) and an organization of 8 (9 with its space). The name
        // covers 0 to 3 at 18 with the first color, the post covers 3 to 10 at 14, and the
        // organization covers 10 to 19 at 14 with the third color. The true flag makes the sizes
        // dp rather than pixels.
        SpannableStringBuilder span = new SpannableStringBuilder(orgDesc);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF464958);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        span.setSpan(colorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xFF626874);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(14, true);
        span.setSpan(colorSpan1, name.length(), (name + post).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan1, name.length(), (name + post).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFF919296);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        span.setSpan(colorSpan2, (name + post).length(), orgDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan2, (name + post).length(), orgDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.nameView.setText(span);

        // A resource id of zero means no drawable. This way, a recycled row that had an arrow
        // loses it when the new item does not qualify.
        int drawableRightResId = 0;
        if (showChildArrow && item.hasChildren()) {
            drawableRightResId = DrawableIds.icon_right_arrow;
        }

        holder.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightResId, 0);

        // Only the CenterSchool and Education organization types get the sub-unit hint. Every
        // other row sets the text to empty, so a recycled row does not keep stale text.
        if (showSubUnitHint && (item.getOrgType().equals("CenterSchool") || item.getOrgType().equals("Education"))) {
            holder.hintView.setText("(含下辖单位)");
        } else {
            holder.hintView.setText("");
        }

        // The check mark follows the activity's selection, not this adapter's selected list.
        boolean checked = SendMailActivity.isReceiverSelected(item);

        holder.checkBox.setChecked(checked);
        // The tag carries the bound receiver so the listener can tell which row was tapped. A new
        // listener is attached on every bind.
        holder.checkBox.setTag(item);
        holder.checkBox.setOnClickListener(new MailReceiverCheckListener(this));

        return convertView;
    }

    /**
     * Replaces the selection with every receiver in the list. Afterwards isAllSelected is true
     * whenever the list is non-empty.
     */
    public void selectAll() {
        selected.clear();
        selected.addAll(receivers);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(MailReceiver receiver);
    }

    static class ReceiverViewHolder {
        CheckBox checkBox;
        TextView nameView;
        TextView hintView;
    }
}
