/*
 * Binds a list of HomeIcon entries to rows. A new row is inflated from item_home_icon and its
 * three views are cached in a ViewHolder kept as the view's tag. A recycled row skips inflation
 * and lookup and only has its content refilled. The caller's list is kept rather than copied, so
 * the count and the rows follow its current contents. Icon pictures and names are resource ids,
 * and the badge text is the module's unread count.
 */
package com.norvero.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvero.R;
import com.norvero.entity.HomeIcon;

import java.util.List;

/**
 * The home screen's module icons: picture, name and, when the module has unread pushes, their
 * count.
 */
public class HomeIconAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HomeIcon> icons;

    public HomeIconAdapter(Context context, List<HomeIcon> icons) {
        this.inflater = LayoutInflater.from(context);
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; a recycled row already carries its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_icon, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeIcon icon = icons.get(position);
        // drawableId and textId are resource ids, so both icon and name come from the app's
        // resources.
        holder.iconView.setImageResource(icon.drawableId);
        holder.nameView.setText(icon.textId);
        // The badge shows only for a positive count. Zero or less hides it with GONE so it takes
        // no space. The else branch must also hide the badge on a recycled row that showed one
        // before.
        if (icon.count > 0) {
            holder.countView.setText(String.valueOf(icon.count));
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView countView;
    }
}
