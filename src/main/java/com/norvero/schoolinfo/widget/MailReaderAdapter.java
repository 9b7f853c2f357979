/*
 * Binds a list of MailReader entries to rows that show each reader's name and organization. When
 * reply info is switched on, each row also shows the reply text and a date line. The two date
 * templates are read from string resources once, in the constructor. getView picks one of them per
 * row, depending on whether that reader's content is empty. Row views are recycled through a
 * holder stored in the view tag, so lookups by id happen only when a row is first inflated.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.MailReader;

import java.util.List;

/**
 * 邮件读者适配器
 * 
 */

public class MailReaderAdapter extends BaseAdapter {
    private Context context;
    private List<MailReader> readers;
    private String readingFormat;
    private String repliedFormat;
    /**
     * Defaults to false, so rows show only the name and organization until setShowReplyInfo(true)
     * is called.
     */
    private boolean showReplyInfo;

    public MailReaderAdapter(Context context, List<MailReader> readers) {
        this.context = context;
        this.readers = readers;

        Resources resources = this.context.getResources();
        readingFormat = resources.getString(StringIds.format_reading);
        repliedFormat = resources.getString(StringIds.format_replied);
    }

    /**
     * Only stores the flag and does not refresh anything. Rows already on screen keep their old
     * layout until the list is redrawn, for example by notifyDataSetChanged.
     */
    public void setShowReplyInfo(boolean showReplyInfo) {
        this.showReplyInfo = showReplyInfo;
    }

    @Override
    public int getCount() {
        return readers.size();
    }

    @Override
    public Object getItem(int position) {
        return readers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MailReaderViewHolder holder;
        // A newly inflated row caches its four text views in a holder kept as the view's tag; a
        // recycled row gets that same holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.item_mail_reader_list, null);

            holder = new MailReaderViewHolder();

            holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_reader_name);
            holder.orgView = (TextView) convertView.findViewById(ViewIds.tv_reader_org_name);
            holder.dateView = (TextView) convertView.findViewById(ViewIds.tv_read_date);
            holder.contentView = (TextView) convertView.findViewById(ViewIds.tv_replied_content);

            convertView.setTag(holder);
        } else {
            holder = (MailReaderViewHolder) convertView.getTag();
        }

        MailReader reader = readers.get(position);

        holder.nameView.setText(reader.name);
        holder.orgView.setText(reader.getOrgName());

        // Both branches set the visibility of the two views explicitly, because a recycled row may
        // still carry the visibility of the reader it showed before.
        if (showReplyInfo) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);

            boolean replyEmpty = TextUtils.isEmpty(reader.content);

            holder.contentView.setText(reader.content);

            // A null or empty content selects readingFormat, and any other content selects
            // repliedFormat. Both templates take the reader's formatted date time as their single
            // argument.
            if (replyEmpty) {
                holder.dateView.setText(String.format(readingFormat, reader.formatDateTime()));
            } else {
                holder.dateView.setText(String.format(repliedFormat, reader.formatDateTime()));
            }
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class MailReaderViewHolder {
        TextView nameView;
        TextView orgView;
        TextView dateView;
        TextView contentView;
    }
}
