/*
 * Builds one promotion tile by inflating a layout into this frame and keeping references to its
 * image, divider, "more" label and two price labels. At construction it sizes the image as a
 * square from the screen width and gives the divider the same height. Callers then fill the tile
 * through the setters for bitmap and prices, and switch the divider and the discounted state.
 */
package com.norvero.schoolmall.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.DensityUtil;
import com.norvero.schoolmall.AppResources;

public class PromotionItem extends FrameLayout
{
    private View divider;

    private ImageView imageView;

    private TextView moreText;

    private TextView discountPriceText;

    private TextView priceText;

    /**
     * Resource format string that each price setter fills with a value already formatted to two
     * decimals.
     */
    private String priceFormat;

    public PromotionItem(Context context)
    {
        super(context);
        // Every constructor calls initViews, so the child fields are bound however the view is
        // created.
        initViews(context);
    }

    public PromotionItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public PromotionItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutResources.item_promotion, this, true);

        divider = findViewById(AppResources.IdResources.view_divider);
        imageView = (ImageView) findViewById(AppResources.IdResources.image_view);
        discountPriceText = (TextView) findViewById(AppResources.IdResources.tv_discount_price);
        priceText = (TextView) findViewById(AppResources.IdResources.tv_price);
        moreText = (TextView) findViewById(AppResources.IdResources.tv_more);

        // setFlags replaces all paint flags, which clears anti-aliasing, so the next line turns it
        // back on.
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceText.getPaint().setAntiAlias(true);

        priceFormat = context.getString(AppResources.StringResources.format_yuan);

        // Square image: a quarter of the screen width minus six 5dp gaps
        int size = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(getContext(), 5.0F)*6)/4;

        // For example, on a 1080px-wide screen at density 3, 5dp is 15px, so (1080 - 90) / 4 gives
        // 247px after integer division.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        imageView.setLayoutParams(lp);

        lp = divider.getLayoutParams();
        lp.height = size;
        divider.setLayoutParams(lp);
    }

    public void setDividerVisible(boolean visible)
    {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDiscounted(boolean discounted)
    {
        // When discounted is true, only the "more" label shows and both prices are hidden; when
        // false, the reverse.
        moreText.setVisibility(discounted ? View.VISIBLE : View.GONE);
        discountPriceText.setVisibility(discounted ? View.GONE : View.VISIBLE);
        priceText.setVisibility(discounted ? View.GONE : View.VISIBLE);
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public void setBitmap(Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }

    public void setDiscountPrice(double price)
    {
        // For example, 12.5 becomes "12.50" before it is placed into priceFormat.
        discountPriceText.setText(String.format(priceFormat, String.format("%.2f", price)));
    }

    public void setPrice(double price)
    {
        priceText.setText(String.format(priceFormat, String.format("%.2f", price)));
    }
}
