/*
 * Shows the details of one product, fetched by id. onCreate reads the product_id extra, builds the
 * title, a square image pager and the text views, then sends a GET request for the product.
 * bindProduct takes a product JSON object and stores the parsed Product. It fills the title, price
 * and area text, picks a plain-text or web description, and appends comma-separated image URLs to
 * the list it shares with the pager adapter. The stored product then drives buying, which hands it
 * to the order confirmation screen, and contacting the seller, which offers a dial option in a
 * filter dialog.
 */
package com.norvero.schoolmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.common.widget.view.indicator.PagerIndicator;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseFragmentActivity implements FilterDialogFragment.OnFilterSelectedListener {

    static final String TAG = ProductDetailActivity.class.getSimpleName();
    /**
     * Package-visible so other classes in this package can reach it; dismissLoading closes it
     * after a null check.
     */
    LoadingDialog loadingDialog;
    ToastHelper messageHelper;
    private String productId;
    /**
     * Resource format string filled with a single argument: a price already rounded to two
     * decimals, so 12.5 is inserted as "12.50".
     */
    private String yuanFormat;
    private TextView productTitleView;
    private TextView discountPriceView;
    private TextView priceView;
    private TextView areaView;
    private TextView descriptionView;
    private WebView descriptionWebView;
    /**
     * Null until bindProduct runs, which buyNow and contactSeller check before using it.
     */
    private Product product;
    /**
     * The same list instance the pager adapter reads, so appending to it and notifying the adapter
     * is how new image pages appear.
     */
    private List<String> imageUrls;
    private ProductImagePagerAdapter imageAdapter;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected String getPageName() {
        return getString(R.string.a_mall_product_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // One placeholder drawable serves while loading, for an empty URL and on failure. Images
        // are cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel.
        ColorDrawable drawable = new ColorDrawable(-855310);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Intent intent = getIntent();
        // May be null when the extra is absent; it is passed as it stands to the request builder.
        productId = intent.getStringExtra("product_id");
        loadingDialog = new LoadingDialog(this);
        messageHelper = new ToastHelper(this);
        imageUrls = new ArrayList<>();
        // The adapter must exist before initViewPager attaches it to the pager.
        imageAdapter = new ProductImagePagerAdapter(this, imageUrls);
        yuanFormat = getString(R.string.format_yuan);
        // initViewPager needs imageAdapter from above, and initViews must run before
        // loadProductDetail so the text views are set before bindProduct can use them.
        initTitle();
        initViewPager();
        initViews();
        loadProductDetail();
    }

    private void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.product_detail);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new ProductDetailBackListener(this));
    }

    private void initViewPager() {
        FrameLayout layoutTop = (FrameLayout) findViewById(R.id.layout_top);
        ViewPager viewPager = new ViewPager(this);
        // The pager is a square of screen width, e.g. 1080 by 1080 pixels on a 1080-pixel-wide
        // screen. It is inserted at index 0 so it sits beneath the layout's other children in
        // drawing order.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        viewPager.setLayoutParams(params);
        layoutTop.addView(viewPager, 0);
        viewPager.setAdapter(imageAdapter);
        PagerIndicator indicator = (PagerIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    private void initViews() {
        productTitleView = (TextView) findViewById(R.id.tv_product_title);
        discountPriceView = (TextView) findViewById(R.id.tv_discount_price);
        priceView = (TextView) findViewById(R.id.tv_price);
        areaView = (TextView) findViewById(R.id.tv_area);
        descriptionView = (TextView) findViewById(R.id.tv_product_description);
        descriptionWebView = (WebView) findViewById(R.id.wv_product_description);
        //删除线
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This call comes after setFlags because setFlags replaces the whole flag set, which would
        // otherwise clear anti-aliasing.
        priceView.getPaint().setAntiAlias(true);
    }

    /**
     * Parses the JSON with Gson into the stored Product and fills the views. Prices come from
     * getDiscountPrice and getPrice and are formatted with "%.2f" in the default locale, so 9.5
     * shows as 9.50 inside yuanFormat.
     */
    void bindProduct(JSONObject jsonObject) {
        Gson gson = new Gson();
        product = gson.fromJson(jsonObject.toString(), Product.class);
        productTitleView.setText(product.productTitle);
        discountPriceView.setText(String.format(yuanFormat, String.format("%.2f", product.getDiscountPrice())));
        priceView.setText(String.format(yuanFormat, String.format("%.2f", product.getPrice())));
        areaView.setText(product.areaName);
        // A null or empty url shows productInfo as plain text. Otherwise the text view is hidden
        // and the WebView loads the page.
        if (TextUtils.isEmpty(product.url)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionWebView.setVisibility(View.GONE);
            descriptionView.setText(product.productInfo);
        } else {
            descriptionView.setVisibility(View.GONE);
            descriptionWebView.setVisibility(View.VISIBLE);
            descriptionWebView.loadUrl(product.url);
            // Wide viewport with overview mode fits the page to the screen width.
            // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to
            // the network.
            WebSettings webSettings = descriptionWebView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            descriptionWebView.setWebViewClient(new ProductDetailWebViewClient(this));
        }
        //设置图片列表
        if (!TextUtils.isEmpty(product.imgUrl)) {
            // URLs are split on commas without trimming and appended to the existing list rather
            // than replacing it; e.g. "a.jpg,b.jpg" adds two pages.
            String[] urlArray = product.imgUrl.split(",");
            imageUrls.addAll(Arrays.asList(urlArray));
            imageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the request JSON for productId and sends it as the json query parameter of a GET to
     * the base URL plus A3004. Cache expiry 0 stops xUtils from reusing a cached response.
     */
    private void loadProductDetail() {
        MallParamsBuilder builder = MallParamsBuilder.getInstance(this);
        String jsonStr = builder.loadProductDetail(productId);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonStr);
        String url = ApiUrls.getBaseUrl() + "A3004";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new ProductDetailLoadCallback(this));
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Pages over the shared URL list, with one full-width square ImageView per position. Each view
     * is created on demand and removed when the pager destroys it. getCount follows the list size,
     * so notifyDataSetChanged after appending adds pages.
     */
    class ProductImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<String> imageUrls;
        private int itemWidth;
        private int itemHeight;

        public ProductImagePagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
            itemWidth = context.getResources().getDisplayMetrics().widthPixels;
            itemHeight = itemWidth;
            ColorDrawable drawable = new ColorDrawable(-855310);
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(drawable)
                    .showImageForEmptyUri(drawable)
                    .showImageOnFail(drawable)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        private ImageView createImageView() {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the square page, so non-square images are
            // distorted rather than cropped.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = createImageView();
            String url = imageUrls.get(position);
            // Loading runs asynchronously, and the placeholder drawable shows until the image
            // arrives; no listeners are passed.
            imageLoader.displayImage(url, imageView, imageOptions, null, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            container.addView(imageView, params);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key object, so an identity comparison
            // is enough.
            return view == object;
        }
    }

    @Override
    public void onFilterSelected(IFilter filter, Bundle bundle) {
        // The cancel item carries code "-1" from contactSeller. Any other code opens the dialer
        // prefilled with product.phoneId, without placing the call.
        if (!"-1".equals(filter.getCode())) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + product.phoneId));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Before the product has loaded this only logs a warning. Afterwards it passes the Product as
     * the product extra to the confirmation screen, which requires Product to be Parcelable or
     * Serializable.
     */
    public void buyNow(View view) {
        if (product == null) {
            Logger.warn(TAG, "mProduct was null");
        } else {
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            intent.putExtra("product", product);
            startActivity(intent);
        }
    }

    /**
     * Builds a two-item dialog: item "1" shows the seller's number through format_call, and item
     * "-1" is cancel. The activity implements the dialog's selection listener in onFilterSelected.
     * Nothing happens before the product has loaded.
     */
    public void contactSeller(View view) {
        if (product == null) {
            return;
        }
        String callFormat = getString(R.string.format_call);
        ArrayList<DialogItem> data = new ArrayList<DialogItem>();
        data.add(new DialogItem("1", String.format(callFormat, product.phoneId)));
        data.add(new DialogItem("-1", getString(R.string.cancel)));
        FilterDialogFragment<DialogItem> fragment = new FilterDialogFragment<DialogItem>();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "tag");
    }
}
