/*
 * Feeds a pager of full-width banner images, each loaded asynchronously by the shared ImageLoader
 * and made clickable. instantiateItem builds a fresh ImageView per page, adds it to the container
 * and returns that view as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes the same object. Each click listener captures the banner's type, product id
 * and url when it is created, and sends the tap to a product page, a web page or an ad detail
 * screen.
 */
package com.norvero.schoolmall.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.WebViewActivity;
import com.common.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.AdDetailActivity;
import com.norvero.schoolmall.AppResources.StringResources;
import com.norvero.schoolmall.MallEntryActivity;
import com.norvero.schoolmall.entity.Banner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    private List<Banner> dataList;
    private int screenWidth;
    private int itemHeight;
    private DisplayImageOptions options;

    public BannerPagerAdapter(Context context, List<Banner> list) {
        this.context = context;
        this.dataList = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Height is three eighths of the screen width, multiplied before dividing so integer math
        // loses less; a 1080 px wide screen gives 1080 * 3 / 8 = 405 px.
        itemHeight = screenWidth * 3 / 8;
        // One drawable serves as the placeholder while loading, for an empty url and on failure.
        // Images are cached in memory and on disk in RGB_565, which uses two bytes per pixel
        // against four for ARGB_8888.
        ColorDrawable colorDrawable = new ColorDrawable(0xFFF2F2F2);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches each image to the fixed page size, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = createImageView();
        Banner bannerItem = dataList.get(position);
        imageLoader.displayImage(bannerItem.imgUrl, imageView, options,
                null, null);
        // The view gets exact pixel dimensions rather than match_parent, so every page has the
        // computed banner size.
        container.addView(imageView, new ViewGroup.LayoutParams(screenWidth,
                itemHeight));
        imageView.setOnClickListener(new BannerClickListener(bannerItem.type, bannerItem.productId, bannerItem.url));
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    class BannerClickListener implements View.OnClickListener {
        private int type;
        private String productId;
        private String url;

        public BannerClickListener(int type, String productId, String url) {
            this.type = type;
            this.productId = productId;
            this.url = url;
            Logger.debug("BannerAdapter", this.productId);
        }

        @Override
        public void onClick(View v) {
            // Product banners open the product detail screen. Ad banners open the generic web view
            // with the url and a product-detail title. Any other type falls through to the ad
            // detail screen, which also receives the product id.
            if (type == Banner.TYPE_PRODUCT) { // product_detail
                MallEntryActivity.startProductDetail(context, productId);
            } else if (type == Banner.TYPE_AD) { // html
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", context.getString(StringResources.product_detail));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, AdDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("product_id", productId);
                context.startActivity(intent);
            }
        }
    }
}
