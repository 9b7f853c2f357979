/*
 * Binds a list of shipping addresses to rows that show the receiver, phone, full address and a
 * default label. It also lets an edited address be merged back into its matching entry. The
 * adapter keeps the caller's list itself rather than a copy, so getCount, getView and
 * updateAddress all read and change that same list. getView reuses rows through a holder stored as
 * the view's tag, and updateAddress asks for a redraw only when it finds a match.
 */
package com.norvero.schoolmall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.LayoutResources;
import com.norvero.schoolmall.entity.AddressInfo;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AddressInfo> dataList;

    public AddressAdapter(Context context, List<AddressInfo> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * Finds the first entry whose ship address id equals the given one and copies the seven
     * editable fields onto it in place, so the stored object stays the same. If no id matches,
     * nothing changes and no refresh is requested. The given address's id must be non-null, since
     * equals is called on it.
     */
    public void updateAddress(AddressInfo addressInfo) {
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            AddressInfo orginal = dataList.get(i);
            if (addressInfo.getShipAddressId().equals(orginal.getShipAddressId())) {
                orginal.setProvince(addressInfo.getProvince());
                orginal.setCity(addressInfo.getCity());
                orginal.setArea(addressInfo.getArea());
                orginal.setAddr(addressInfo.getAddr());
                orginal.setReceiverName(addressInfo.getReceiverName());
                orginal.setPhoneId(addressInfo.getPhoneId());
                orginal.setPostCode(addressInfo.getPostCode());
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they shift whenever the list changes order or size.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent so layout params apply, but without attaching it, as an
            // adapter row must be; the four lookups run only for new rows and are then cached in
            // the holder.
            convertView = inflater.inflate(LayoutResources.item_address_manage, parent, false);
            holder = new AddressViewHolder();
            holder.nameView = (TextView) convertView.findViewById(IdResources.nameAddress);
            holder.phoneView = (TextView) convertView.findViewById(IdResources.phoneNumAddress);
            holder.addressView = (TextView) convertView.findViewById(IdResources.addDetail);
            holder.defaultView = (TextView) convertView.findViewById(IdResources.defaultSetManage);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        AddressInfo item = dataList.get(position);
        holder.nameView.setText(item.getReceiverName());
        holder.phoneView.setText(item.getPhoneId());
        // The four address parts are joined with no separator, so province, city, area and street
        // run together as one string.
        holder.addressView.setText(item.getProvince() + item.getCity() + item.getArea() + item.getAddr());
        // Only the first row turns the default label visible; every other row hides it, so a
        // recycled first-row view does not keep the label showing in whatever row reuses it.
        if (position == 0) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class AddressViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView defaultView;
    }
}
