/*
 * Shows Info items as interaction rows, each with a type label, content, date, sender line, an
 * unread marker and a repealed label. updateMailStatus changes the first item whose mailId matches
 * and then redraws the list, so a deletion or a viewing appears without reloading the data. The
 * showRemind flag switches between two display modes. With it set, unread items get the remind
 * icon and the repealed label stays hidden. With it cleared, the icon is hidden and repealed items
 * show the label.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Logger;
import com.norvero.schoolinfo.AppResourceIds.ColorIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.Info;

import java.util.List;

public class InteractionListAdapter extends BaseAdapter {

	private static final String TAG = InteractionListAdapter.class
			.getSimpleName();

	private Context context;
	private Resources resources;
	private List<Info> infos;
	private String formatText;

	private boolean showRemind = false;

	public InteractionListAdapter(Context context, List<Info> infos) {
		super();

		this.context = context;
		this.infos = infos;

		resources = this.context.getResources();

		// This format is later filled with the sender's name and post, in that order.
		formatText = resources.getString(StringIds.format_middle_blank);
	}

	/**
	 * A null or empty mailId returns early without redrawing. Otherwise only the first matching
	 * item changes: a delete sets status to "N" and a view sets readStatus to "Y". Any other op
	 * changes nothing, but notifyDataSetChanged still runs.
	 */
	public void updateMailStatus(int op, String mailId) {
		if (TextUtils.isEmpty(mailId)) {
			Logger.info(TAG, "mail id was empty, do nothing");
			return;
		}
		if (op == Info.OPER_TYPE_DELETE) {
			for (Info i : infos) {
				if (i.mailId.equals(mailId)) {
					i.status = "N";
					break;
				}
			}
		} else if (op == Info.OPER_TYPE_VIEW) {
			for (Info i : infos) {
				if (i.mailId.equals(mailId)) {
					i.readStatus = "Y";
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setShowRemind(boolean showRemind) {
		this.showRemind = showRemind;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InteractionViewHolder vh;
		if (null == convertView) {
			convertView = View.inflate(context,
					LayoutIds.item_interaction_list, null);
			vh = new InteractionViewHolder();
			vh.remindIcon = (ImageView) convertView
					.findViewById(ViewIds.iv_remind);
			vh.typeLabel = (TextView) convertView
					.findViewById(ViewIds.tv_info_type);
			vh.content = (TextView) convertView
					.findViewById(ViewIds.tv_info_content);
			vh.date = (TextView) convertView
					.findViewById(ViewIds.tv_info_date);
			vh.sender = (TextView) convertView
					.findViewById(ViewIds.tv_info_sender);
			vh.repealLabel = (TextView) convertView
					.findViewById(ViewIds.tv_info_repeal);

			convertView.setTag(vh);
		} else {
			vh = (InteractionViewHolder) convertView.getTag();
		}

		Info info = infos.get(position);
		if (showRemind) {
			// INVISIBLE rather than GONE keeps the icon's space, so row content stays aligned
			// whether or not the marker shows.
			vh.remindIcon.setVisibility(!info.hasRead() ? View.VISIBLE : View.INVISIBLE);
		} else {
			vh.remindIcon.setVisibility(View.INVISIBLE);
		}
		// mailType "2" gets the information label on the primary blue colour resource, and "3"
		// gets the comment label on primary red.
		if ("2".equals(info.mailType)) {
			vh.typeLabel.setText(StringIds.information);
			vh.typeLabel.setBackgroundColor(resources
					.getColor(ColorIds.primary_blue_color));
		} else if ("3".equals(info.mailType)) {
			vh.typeLabel.setText(StringIds.comment);
			vh.typeLabel.setBackgroundColor(resources
					.getColor(ColorIds.primary_red_color));
		}
		vh.content.setText(info.content);
		vh.date.setText(info.formatDate());
		vh.sender
				.setText(String.format(formatText, info.name, info.post));
		// The repealed label can only show outside remind mode, so it never appears together with
		// the remind icon.
		if (!showRemind && info.isRepealed()) {
			vh.repealLabel.setVisibility(View.VISIBLE);
		} else {
			vh.repealLabel.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so each is looked up once per inflated row.
	 */
	static class InteractionViewHolder {
		ImageView remindIcon;
		TextView typeLabel;
		TextView content;
		TextView date;
		TextView sender;
		TextView repealLabel;
	}

}
