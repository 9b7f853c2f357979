/*
 * Shows a list of orders with the product image, prices, quantity and status text. Each row also
 * has action buttons chosen by the order's status code, and button taps are handed to an
 * OrderActionListener. getView binds each row and tags every button with its order id. onClick,
 * registered on all of them, reads the tag and the button id back to decide which listener method
 * to call and with which target status. updateOrderStatus rewrites a status in the shared list and
 * redraws, so the buttons shown follow the new state.
 */
package com.norvero.schoolmall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.LayoutResources;
import com.norvero.schoolmall.AppResources.StringResources;
import com.norvero.schoolmall.entity.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

    // ----------------------------------------------------------
    // Constant
    private static final String TAG = OrderAdapter.class.getSimpleName();

    // ----------------------------------------------------------
    // Variable
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<Order> dataList;
    private DisplayImageOptions options;
    /**
     * Receives the actions from the row buttons; while it is null, taps are logged and dropped.
     */
    private OrderActionListener mListener;
    /**
     * Both formats are read once from resources, so each row only fills in the already rounded
     * price string.
     */
    private String yuanFormat;
    private String totalPriceFormat;

    // ----------------------------------------------------------
    // Construct

    public OrderAdapter(Context context, List<Order> list) {
        this.mContext = context;
        this.dataList = list;
        ColorDrawable colorDrawable = new ColorDrawable(0xf2f2f2f2);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        yuanFormat = this.mContext.getString(StringResources.format_yuan);
        totalPriceFormat = this.mContext.getString(StringResources.format_total_price);
    }

    // ----------------------------------------------------------
    // Method

    public void setListener(OrderActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Changes only the first order with a matching id, and refreshes the list even if none
     * matched. Every stored order's orderId must be non-null, because equals is called on it.
     */
    public void updateOrderStatus(String orderId, String status) {
        for (Order order : dataList) {
            if (order.orderId.equals(orderId)) {
                order.orderStatus = status;
                break;
            }
        }
        notifyDataSetChanged();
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, LayoutResources.item_order, null);
            holder = new OrderViewHolder();
            holder.image = (ImageView) convertView.findViewById(IdResources.iv_product);
            holder.title = (TextView) convertView.findViewById(IdResources.tv_product_title);
            holder.discountPrice = (TextView) convertView.findViewById(IdResources.tv_discount_price);
            holder.price = (TextView) convertView.findViewById(IdResources.tv_price);
            holder.amount = (TextView) convertView.findViewById(IdResources.tv_amount);
            holder.status = (TextView) convertView.findViewById(IdResources.tv_status_name);
            holder.totalPrice = (TextView) convertView.findViewById(IdResources.tv_total_price);
            holder.bottomLayout = convertView.findViewById(IdResources.layout_bottom);
            holder.cancelButton = (Button) convertView.findViewById(IdResources.btn_cancel);
            holder.confirmButton = (Button) convertView.findViewById(IdResources.btn_confirm_received);
            holder.returnButton = (Button) convertView.findViewById(IdResources.btn_apply_return_goods);
            holder.refundButton = (Button) convertView.findViewById(IdResources.btn_refund);
            holder.payButton = (Button) convertView.findViewById(IdResources.btn_pay_now);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        Order order = dataList.get(position);
        String status = order.orderStatus;

        // Only the first of a comma-separated list of image urls is shown, so "a.jpg,b.jpg"
        // displays "a.jpg". With no url, the empty string makes the loader show its empty-url
        // placeholder.
        String url = "";
        if (!TextUtils.isEmpty(order.imgUrl)) {
            String[] imgUrls = order.imgUrl.split(",");
            url = imgUrls[0];
        }
        imageLoader.displayImage(url, holder.image, options, null, null);

        holder.title.setText(order.productTitle);
        // Prices are rounded to two decimals before going into the currency format, so 12.5
        // becomes "12.50".
        holder.discountPrice.setText(String.format(yuanFormat, String.format("%.2f", order.getDiscountPrice())));
        holder.price.setText(String.format(yuanFormat, String.format("%.2f", order.getPrice())));
        holder.amount.setText("x" + order.num);
        holder.status.setText(Order.Status.findNameByCode(mContext, status));
        // The total is quantity times the discounted unit price: 3 × 12.5 = 37.5, shown as
        // "37.50".
        holder.totalPrice.setText(String.format(totalPriceFormat, String.format("%.2f", order.num * order.getDiscountPrice())));
        // setFlags replaces all paint flags with the strike-through flag, which drops
        // anti-aliasing, so the next line turns it back on; this runs on every bind, whether the
        // row is new or recycled.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.getPaint().setAntiAlias(true);

        // Each branch sets all six views explicitly, so a recycled row never keeps buttons from
        // the order it showed before. Status codes other than the three listed hide the whole
        // bottom bar, and status must be non-null here.
        if (status.equals("01")) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
            holder.returnButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.VISIBLE);
        } else if (status.equals("02")) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.VISIBLE);
            holder.returnButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
        } else if (status.equals("03")) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.refundButton.setVisibility(View.GONE);
            holder.returnButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
            holder.returnButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
        }

        // Tagging each button with the order id lets the one shared click handler know which order
        // was tapped without a per-row listener. The tags are rewritten on each bind, so recycled
        // buttons point at the current order.
        holder.cancelButton.setTag(order.orderId);
        holder.cancelButton.setOnClickListener(this);
        holder.confirmButton.setTag(order.orderId);
        holder.confirmButton.setOnClickListener(this);
        holder.refundButton.setTag(order.orderId);
        holder.refundButton.setOnClickListener(this);
        holder.returnButton.setTag(order.orderId);
        holder.returnButton.setOnClickListener(this);
        holder.payButton.setTag(order.orderId);
        holder.payButton.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            Logger.error(TAG, "mListener was null!!!");
            return;
        }
        // The tag is the order id set in getView, and the button id picks the action. Refund and
        // return both request the same status code, and the pay button calls payNow instead of a
        // status change.
        String orderId = (String) view.getTag();
        int id = view.getId();
        if (id == IdResources.btn_cancel) {
            mListener.onStatusChange(orderId, "10");
        } else if (id == IdResources.btn_confirm_received) {
            mListener.onStatusChange(orderId, "07");
        } else if (id == IdResources.btn_refund) {
            mListener.onStatusChange(orderId, "04");
        } else if (id == IdResources.btn_apply_return_goods) {
            mListener.onStatusChange(orderId, "04");
        } else if (id == IdResources.btn_pay_now) {
            mListener.payNow(orderId);
        }
    }

    // ----------------------------------------------------------
    // Interface

    public interface OrderActionListener {
        /**
         * Called for the pay button with the tapped order's id.
         */
        void payNow(String orderId);

        /**
         * Called with the tapped order's id and the status code that the pressed button maps to in
         * onClick.
         */
        void onStatusChange(String orderId, String status);
    }

    // ----------------------------------------------------------
    // Inner Class

    static class OrderViewHolder {
        ImageView image;
        TextView title;
        TextView discountPrice;
        TextView price;
        TextView amount;
        TextView status;
        TextView totalPrice;
        View bottomLayout;
        Button cancelButton;
        Button confirmButton;
        Button returnButton;
        Button refundButton;
        Button payButton;
    }
}
