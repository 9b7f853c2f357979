/*
 * Lays out products two per list row, left and right, and opens the product's detail screen on
 * tap. Each cell shows a square image, the title, both prices and the area. The row count is
 * derived from the product count, and getView maps row p to products 2p and 2p+1, hiding the right
 * cell when the last row has only one product. Image size and currency format are computed once in
 * the constructor. Rows are reused through a holder in the view's tag, so every bind rewrites the
 * content, sizes and listeners, and the right cell's visibility.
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
import android.widget.LinearLayout;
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

public class ProductPairAdapter extends BaseAdapter {

    private static final String TAG = ProductPairAdapter.class.getSimpleName();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private List<Product> products;
    private int imageWidth;
    private int imageHeight;
    private DisplayImageOptions options;
    private String yuanFormat;

    public ProductPairAdapter(Context context, List<Product> list) {
        this.context = context;
        this.products = list;
        ColorDrawable colorDrawable = new ColorDrawable(0xf2f2f2f2);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each square image side is half the screen width less a 25 dp margin in pixels; on a 1080
        // px screen where that margin is 75 px, both sides become 465 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenPadding = DensityUtil.dpToPx(context, 25.0F);
        imageWidth = screenWidth / 2 - screenPadding;
        imageHeight = imageWidth;
        yuanFormat = this.context.getString(StringResources.format_yuan);
    }

    @Override
    public int getCount() {
        // Rows hold two products each, rounding up: 6 products give 3 rows, and 5 give 5 / 2 + 1 =
        // 3 with the last row holding one. An empty list gives 0 rows.
        int count = products.size();
        if (count % 2 == 0) {
            return count / 2;
        } else {
            return count / 2 + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductPairViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, LayoutResources.item_sale, null);
            holder = new ProductPairViewHolder();
            holder.leftLayout = (LinearLayout) convertView.findViewById(IdResources.layout_product1);
            holder.leftImage = (ImageView) convertView.findViewById(IdResources.iv_image_view1);
            holder.leftDescription = (TextView) convertView.findViewById(IdResources.tv_description1);
            holder.leftDiscountPrice = (TextView) convertView.findViewById(IdResources.tv_discount_price1);
            holder.leftPrice = (TextView) convertView.findViewById(IdResources.tv_price1);
            holder.leftArea = (TextView) convertView.findViewById(IdResources.tv_area1);
            holder.rightLayout = (LinearLayout) convertView.findViewById(IdResources.layout_product2);
            holder.rightImage = (ImageView) convertView.findViewById(IdResources.iv_image_view2);
            holder.rightDescription = (TextView) convertView.findViewById(IdResources.tv_description2);
            holder.rightDiscountPrice = (TextView) convertView.findViewById(IdResources.tv_discount_price2);
            holder.rightPrice = (TextView) convertView.findViewById(IdResources.tv_price2);
            holder.rightArea = (TextView) convertView.findViewById(IdResources.tv_area2);
            convertView.setTag(holder);
        } else {
            holder = (ProductPairViewHolder) convertView.getTag();
        }
        // process left
        Product leftProduct = products.get(position * 2);
        // The left cell always has a product, since row p exists only when product 2p does; for 5
        // products, rows 0 to 2 take indices 0, 2 and 4.
        imageLoader.displayImage(leftProduct.getImgUrl(), holder.leftImage, options, null, null);
        holder.leftDescription.setText(leftProduct.productTitle);
        holder.leftDiscountPrice.setText(String.format(yuanFormat, String.format("%.2f", leftProduct.getDiscountPrice())));
        holder.leftPrice.setText(String.format(yuanFormat, String.format("%.2f", leftProduct.getPrice())));
        // setFlags clears all other paint flags, so anti-aliasing is switched back on right after
        // adding strike-through.
        holder.leftPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.leftPrice.getPaint().setAntiAlias(true);
        holder.leftArea.setText(leftProduct.areaName);
        ViewGroup.LayoutParams layoutParams = holder.leftImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        holder.leftImage.setLayoutParams(layoutParams);
        // A fresh listener per bind makes a reused row open the products it now shows.
        holder.leftLayout.setOnClickListener(new ProductPairClickListener(leftProduct.productId));
        // process right
        layoutParams = holder.rightImage.getLayoutParams();
        // The right image is sized before the bounds check, so the cell keeps the same measured
        // size even when hidden.
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        holder.rightImage.setLayoutParams(layoutParams);
        // With an odd count the last row has no right product; row 2 of 5 would need index 5. The
        // cell is made INVISIBLE rather than GONE so it still takes its space and the left cell
        // keeps its place. A recycled row is made VISIBLE again when it has a right product.
        if (position * 2 + 1 < products.size()) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            Product rightProduct = products.get(position * 2 + 1);
            imageLoader.displayImage(rightProduct.getImgUrl(), holder.rightImage, options, null, null);
            holder.rightDescription.setText(rightProduct.productTitle);
            holder.rightDiscountPrice.setText(String.format(yuanFormat, String.format("%.2f", rightProduct.getDiscountPrice())));
            holder.rightPrice.setText(String.format(yuanFormat, String.format("%.2f", rightProduct.getPrice())));
            holder.rightPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.rightPrice.getPaint().setAntiAlias(true);
            holder.rightArea.setText(rightProduct.areaName);
            holder.rightLayout.setOnClickListener(new ProductPairClickListener(rightProduct.productId));
        } else {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ProductPairViewHolder {
        LinearLayout leftLayout;
        ImageView leftImage;
        TextView leftDescription;
        TextView leftDiscountPrice;
        TextView leftPrice;
        TextView leftArea;
        LinearLayout rightLayout;
        ImageView rightImage;
        TextView rightDescription;
        TextView rightDiscountPrice;
        TextView rightPrice;
        TextView rightArea;
    }

    class ProductPairClickListener implements View.OnClickListener {
        String productId;

        public ProductPairClickListener(String productId) {
            this.productId = productId;
        }

        @Override
        public void onClick(View v) {
            MallEntryActivity.startProductDetail(context, productId);
        }
    }
}
