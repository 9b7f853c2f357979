/*
 * Shows device cards as plain text rows of their device names and marks the selected card in a
 * highlight color. The constructor resolves both colors once, along with a 10dp padding converted
 * to pixels. setSelectedCard stores the choice and redraws the list, and getView compares each
 * card against it by userDeviceId.
 */
package com.norvero.childlocation.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.DensityUtil;
import com.norvero.childlocation.ResourceIds;
import com.norvero.childlocation.entity.DeviceCard;

import java.util.List;

public class DeviceCardAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceCard> cards;
    private int textColor;
    /**
     * Null until setSelectedCard is called; while null, no row is highlighted.
     */
    private DeviceCard selectedCard;
    private int selectedColor;
    private int padding;

    public DeviceCardAdapter(Context context, List<DeviceCard> cards) {
        this.context = context;
        this.cards = cards;
        this.textColor = this.context.getResources().getColor(ResourceIds.ColorRes.text_dark_color);
        this.selectedColor = this.context.getResources().getColor(ResourceIds.ColorRes.primary_blue_color);
        this.padding = DensityUtil.dpToPx(this.context,10);
    }

    public void setSelectedCard(DeviceCard selectedCard) {
        this.selectedCard = selectedCard;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new TextView; convertView is not used.
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
        tv.setPadding(padding,padding,padding,padding);
        tv.setTextColor(textColor);
        DeviceCard card = cards.get(position);
        tv.setText(card.deviceName);
        // Matching is by userDeviceId, so a different DeviceCard instance with the same id is
        // still highlighted. When a selection exists, a card whose userDeviceId is null throws a
        // NullPointerException here.
        if (null != selectedCard && card.userDeviceId.equals(selectedCard.userDeviceId)) {
            tv.setTextColor(selectedColor);
        } else {
            tv.setTextColor(textColor);
        }
        return tv;
    }
}
