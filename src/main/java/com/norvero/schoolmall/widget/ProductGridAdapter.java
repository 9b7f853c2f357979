/*
 * Fills a grid with product cells that open the product's detail screen on tap. Each cell shows a
 * square image, the title, the discounted price, the struck-through original price and the area
 * name. Image size and the currency format are computed once in the constructor and applied on
 * every bind, and views are reused through a holder kept in the row's tag. A new click listener
 * carrying the product id is set on each bind, so a reused cell always opens the product it
 * currently shows.
 */
package com.norvero.schoolmall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.LayoutResources;
import com.norvero.schoolmall.AppResources.StringResources;
import com.norvero.schoolmall.MallEntryActivity;
import com.norvero.schoolmall.entity.Product;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter {
    private static final String TAG = ProductGridAdapter.class.getSimpleName();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    private List<Product> dataList;
    private int imageWidth;
    private int imageHeight;
    private DisplayImageOptions options;
    private String yuanFormat;

    public ProductGridAdapter(Context context, List<Product> list) {
        this.context = context;
        this.dataList = list;
        ColorDrawable colorDrawable = new ColorDrawable(0xFFF2F2F2);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The image side is half the screen width minus a 25 dp margin in pixels. On a 1080 px
        // screen where that margin is 75 px, this gives 540 - 75 = 465 px, used for both width and
        // height to keep the image square.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenPadding = DensityUtil.dpToPx(context, 25.0F);
        imageWidth = screenWidth / 2 - screenPadding;
        imageHeight = imageWidth;
        yuanFormat = this.context.getString(StringResources.format_yuan);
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
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, LayoutResources.item_product, null);
            holder = new ProductViewHolder();
            holder.image = (ImageView) convertView.findViewById(IdResources.iv_image_view);
            holder.description = (TextView) convertView.findViewById(IdResources.tv_description);
            holder.discountPrice = (TextView) convertView.findViewById(IdResources.tv_discount_price);
            holder.price = (TextView) convertView.findViewById(IdResources.tv_price);
            holder.area = (TextView) convertView.findViewById(IdResources.tv_area);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        Product productItem = dataList.get(position);
        imageLoader.displayImage(productItem.getImgUrl(), holder.image, options, null, null);
        holder.description.setText(productItem.productTitle);
        // Both prices are rounded to two decimals and placed in the currency format string; the
        // original price then gets strike-through.
        holder.discountPrice.setText(String.format(yuanFormat, String.format("%.2f", productItem.getDiscountPrice())));
        holder.price.setText(String.format(yuanFormat, String.format("%.2f", productItem.getPrice())));
        // setFlags replaces every paint flag with strike-through, so anti-aliasing has to be set
        // again right after.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.getPaint().setAntiAlias(true);
        holder.area.setText(productItem.areaName);
        // The image's existing layout params are resized in place and set back, so the view lays
        // out again at the computed square size. This relies on the inflated image already having
        // params from its parent layout.
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        holder.image.setLayoutParams(layoutParams);

        convertView.setOnClickListener(new ProductClickListener(productItem.productId));
        return convertView;
    }

    static class ProductViewHolder {
        ImageView image;
        TextView description;
        TextView discountPrice;
        TextView price;
        TextView area;
    }

    class ProductClickListener implements View.OnClickListener {
        String productId;

        public ProductClickListener(String productId) {
            this.productId = productId;
        }

        @Override
        public void onClick(View v) {
            MallEntryActivity.startProductDetail(context, productId);
        }
    }
}
