/*
 * List adapter for the comments and replies under one show. Each row shows the author's avatar,
 * name, formatted time and text. A reply is rendered through the format_reply string, with the
 * name of the person being replied to shown in colour. Tapping an avatar opens
 * PersonalShowListActivity for that user. setCurrentUserId and setViewingSelf only store values
 * that are read at tap time, so they take effect for rows already bound.
 */
package com.norvero.schoolshow.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolshow.AppResources;
import com.norvero.schoolshow.PersonalShowListActivity;
import com.norvero.schoolshow.entity.ShowReply;

import java.util.List;

public class ReplyListAdapter extends BaseAdapter {
    private Context context;
    private List<ShowReply> replies;
    private String replyFormat;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The default avatar covers loading, empty URLs and failures, so a recycled row does not keep
     * the previous user's picture while the new one loads.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppResources.Drawable.default_avatar)
            .showImageForEmptyUri(AppResources.Drawable.default_avatar)
            .showImageOnFail(AppResources.Drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final String TAG = ReplyListAdapter.class.getSimpleName();

    private String currentUserId;
    private boolean isViewingSelf;

    public ReplyListAdapter(Context context, List<ShowReply> replies) {
        this.context = context;
        this.replies = replies;
        // The format is read once here. It takes two arguments in order: the name being replied
        // to, then the content.
        this.replyFormat = context.getResources().getString(AppResources.StringRes.format_reply);
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setViewingSelf(boolean viewingSelf) {
        isViewingSelf = viewingSelf;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout.item_show_child_list_view, parent, false);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(AppResources.Id.iv_reply_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(AppResources.Id.tv_comment_user_name);
            viewHolder.timeView = (TextView) convertView.findViewById(AppResources.Id.tv_comment_date_time);
            viewHolder.contentView = (TextView) convertView.findViewById(AppResources.Id.tv_comment_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }
        ShowReply reply = replies.get(position);
        viewHolder.nameView.setText(reply.name);
        viewHolder.timeView.setText(reply.formatUpdateTime());
        if (reply.isReply()) {
            String content = String.format(replyFormat, reply.replyUserName, reply.content);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan span = new ForegroundColorSpan(0xFF53638B);
            // The coloured span starts at offset 2, which assumes format_reply puts exactly two
            // characters before the name. For example, with a two-character prefix and the name
            // Ann, the span covers 2 to 5. A prefix of any other length moves the colour off the
            // name.
            builder.setSpan(span, 2, 2 + reply.replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.contentView.setText(builder);
        } else {
            viewHolder.contentView.setText(reply.content);
        }
        // A new listener holding this row's user data is created on every bind, so a recycled
        // avatar opens the correct user.
        viewHolder.avatar.setOnClickListener(new ReplyUserClickListener(reply.userId, reply.name, reply.portraitUrl));
        imageLoader.displayImage(reply.portraitUrl, viewHolder.avatar, displayOptions, null, null);
        return convertView;
    }

    static class ReplyViewHolder {
        public CircleImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
    }

    /**
     * This is an inner class, not a static one, so it reads the adapter's context, isViewingSelf
     * and currentUserId when the tap happens.
     */
    class ReplyUserClickListener implements View.OnClickListener {
        String userId;
        String userName;
        String portraitUrl;

        public ReplyUserClickListener(String userId, String userName, String portraitUrl) {
            this.userId = userId;
            this.userName = userName;
            this.portraitUrl = portraitUrl;
        }

        @Override
        public void onClick(View v) {
            // When the list is not in self-viewing mode, every avatar tap opens that user's show
            // list.
            if (!isViewingSelf) {
                PersonalShowListActivity.start(context, userId, userName, portraitUrl);
                return;
            }
            // In self-viewing mode, a tap does nothing if the current user id is empty or the
            // tapped user is the current user; taps on other users still open their list.
            if (TextUtils.isEmpty(currentUserId)) return;
            if (currentUserId.equals(userId)) return;
            PersonalShowListActivity.start(context, userId, userName, portraitUrl);
        }
    }

}
