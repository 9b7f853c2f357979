/*
 * Binds Mail entries to list rows that show a title, a combined organisation line, a repealed
 * label and a date. updateMailStatus marks the first mail with a matching id as repealed on
 * delete, or as read on view, and then redraws the list. When showUnreadDot is set, unread mails
 * get a dot drawable to the left of the title. Rows are inflated once and their child views cached
 * in a MailViewHolder stored as the view's tag.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.Logger;
import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.Mail;

import java.util.List;

public class MailListAdapter extends BaseAdapter {

	private static final String TAG = MailListAdapter.class.getSimpleName();

	private Context context;
	private List<Mail> mails;

	private boolean showUnreadDot = false;

	public MailListAdapter(Context context, List<Mail> mails) {
		super();
		this.context = context;
		this.mails = mails;
	}

	/**
	 * A null or empty mailId returns early without redrawing. Otherwise only the first matching
	 * mail is changed, and notifyDataSetChanged runs for any op value.
	 */
	public void updateMailStatus(int op, String mailId) {
		if (TextUtils.isEmpty(mailId)) {
			Logger.info(TAG, "mail id was empty, do nothing");
			return;
		}
		if (op == Mail.OPER_TYPE_DELETE) {
			for (Mail m : mails) {
				if (m.mailId.equals(mailId)) {
					m.status = Mail.STATUS_REPEALED;
					break;
				}
			}
		} else if (op == Mail.OPER_TYPE_VIEW) {
			for (Mail m : mails) {
				if (m.mailId.equals(mailId)) {
					m.readStatus = "Y";
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setShowUnreadDot(boolean showUnreadDot) {
		this.showUnreadDot = showUnreadDot;
	}

	@Override
	public int getCount() {
		return mails.size();
	}

	@Override
	public Object getItem(int position) {
		return mails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MailViewHolder vh;
		if (null == convertView) {
			convertView = View.inflate(context, LayoutIds.item_mail_list, null);
			vh = new MailViewHolder();
			vh.title = (TextView) convertView
					.findViewById(ViewIds.tv_mail_title);
			vh.orgName = (TextView) convertView
					.findViewById(ViewIds.tv_mail_org);
			vh.repealLabel = (TextView) convertView
					.findViewById(ViewIds.tv_is_repeal);
			vh.date = (TextView) convertView.findViewById(ViewIds.tv_mail_date);
			convertView.setTag(vh);
		} else {
			vh = (MailViewHolder) convertView.getTag();
		}

		Mail mail = mails.get(position);
		vh.title.setText(mail.title);
		if (showUnreadDot) {
			// A resource id of 0 removes the left drawable, so read mails show no dot.
			int leftDotRes = mail.hasRead() ? 0 : DrawableIds.mail_unread_dot;
			vh.title
					.setCompoundDrawablesWithIntrinsicBounds(leftDotRes, 0, 0, 0);
		}

		// Non-empty office and name are appended, each after a single space. For example, orgName
		// "School A", office "Office 2" and an empty name give "School A Office 2".
		String orgName = mail.orgName;
		if (!TextUtils.isEmpty(mail.office)) {
			orgName += " " + mail.office;
		}
		if (!TextUtils.isEmpty(mail.name)) {
			orgName += " " + mail.name;
		}
		vh.orgName.setText(orgName);

		// Text and visibility are set together, so a recycled row gets the right state for this
		// mail.
		if (mail.isRepeal()) {
			vh.repealLabel.setVisibility(View.VISIBLE);
			vh.repealLabel.setText(StringIds.repealed);
		} else {
			vh.repealLabel.setVisibility(View.GONE);
		}
		vh.date.setText(mail.formatDate());

		return convertView;
	}

	static class MailViewHolder {
		TextView title;
		TextView orgName;
		TextView repealLabel;
		TextView date;
	}

}
