/*
 * Binds the school menu entries to rows of item_menu, one row per MenuInfo in the caller's list.
 * Each row's views are looked up once and cached in a ViewHolder stored as the row's tag. Recycled
 * rows only get their title, time and picture refilled. Text is set directly, while the picture is
 * loaded by address through the shared ImageLoader.
 */
package com.norvero.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.R;
import com.norvero.entity.MenuInfo;

import java.util.List;

/**
 * Rows of the school menu list: picture, title and update time of each menu.
 */
public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MenuInfo> menus;

    public MenuAdapter(Context context, List<MenuInfo> menus) {
        this.inflater = LayoutInflater.from(context);
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for new rows; a recycled row supplies its holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu, parent, false);
            holder = new ViewHolder();
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuInfo menu = menus.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous menu's
        // title or time.
        holder.titleView.setText(menu.title);
        holder.timeView.setText(menu.lastUpdatedTime);
        // The picture is given to the image loader as an address, so it may appear after the row's
        // texts.
        ImageLoader.getInstance().displayImage(menu.picture, holder.pictureView);
        return convertView;
    }

    static class ViewHolder {
        ImageView pictureView;
        TextView titleView;
        TextView timeView;
    }
}
