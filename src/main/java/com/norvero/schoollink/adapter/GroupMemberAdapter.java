/*
 * Shows group members as list rows with a circular avatar, a name and a send-message button, with
 * the background alternating by position. On each bind the button is tagged with its row position
 * and given a MemberClickListener. On a tap, that listener reads the tag, gets the member through
 * getItem and opens a one-to-one chat. The member list is held by reference, and rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.norvero.schoollink.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.common.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoollink.ResourceIds.DrawableIds;
import com.norvero.schoollink.ResourceIds.LayoutIds;
import com.norvero.schoollink.ResourceIds.ViewIds;
import com.norvero.schoollink.entity.GroupMember;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    public static final String TAG = GroupMemberAdapter.class.getSimpleName();
    /**
     * This field is package-private so MemberClickListener can pass it to RongIM when it starts a
     * chat.
     */
    Context context;
    private LayoutInflater inflater;
    private List<GroupMember> members;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Member avatars are not cached in memory or on disk, so every bind loads from the URL again.
     * rc_default_portrait covers loading, an empty URI and failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(DrawableIds.rc_default_portrait)  // 加载期间显示
            .showImageForEmptyUri(DrawableIds.rc_default_portrait) // url为空时显示
            .showImageOnFail(DrawableIds.rc_default_portrait)  //加载失败显示
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public GroupMemberAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent with attachToRoot false keeps the row XML's layout params
            // without adding the view to the list here.
            convertView = inflater.inflate(LayoutIds.item_group_member, parent, false);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(ViewIds.iv_avatar);
            viewHolder.name = (TextView) convertView.findViewById(ViewIds.tv_name);
            viewHolder.sendButton = (Button) convertView.findViewById(ViewIds.btn_send_msg);

            // The border is set only at creation, because the holder's views survive recycling.
            viewHolder.avatar.setBorderWidth(0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupMember item = members.get(position);
        viewHolder.name.setText(item.name);
        // avatarUri returns Uri.EMPTY rather than null for a missing URL, so the toString call
        // below does not throw.
        Uri uri = item.avatarUri();
        imageLoader.displayImage(uri.toString(), viewHolder.avatar, options, null, null);
        // The position must be rewritten on every bind, because a recycled row's button still
        // carries the position of the row it showed before.
        viewHolder.sendButton.setTag(position);

        // Even and odd positions get different backgrounds. Both branches set a colour so a
        // recycled row never keeps its previous stripe.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(0xffededed);
        } else {
            convertView.setBackgroundColor(0xffffffff);
        }
        //点击直接向该用户发起单聊
        viewHolder.sendButton.setOnClickListener(new MemberClickListener(this));

        return convertView;
    }


    public final class ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public Button sendButton;
    }
}
