/*
 * Builds the mall home screen: a pull-to-refresh list whose four non-selectable headers (banner
 * pager, category rows, promotion strip, sale banner) sit above a paged product list. onCreate
 * creates the shared image options and adapters, inflates the headers, wires the list, and then
 * fires four independent GET requests. Each request is answered through a callback object that is
 * constructed with this activity. The load methods parse returned JSON arrays with Gson, refill
 * the lists the adapters already hold in place, and rebuild header views. Pulling down resets page
 * to 1 and repeats all four requests, replacing the sale list; pulling up requests the sale list
 * again and appends to it.
 */
package com.norvero.schoolmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.base.BaseFragmentActivity;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TextImageView;
import com.common.widget.view.indicator.PagerIndicator;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.AppResources.IdResources;
import com.norvero.schoolmall.AppResources.LayoutResources;
import com.norvero.schoolmall.AppResources.StringResources;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.Banner;
import com.norvero.schoolmall.entity.Category;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.Product;
import com.norvero.schoolmall.entity.Promotion;
import com.norvero.schoolmall.fragment.ProductSearchDialogFragment;
import com.norvero.schoolmall.widget.BannerPagerAdapter;
import com.norvero.schoolmall.widget.ProductPairAdapter;
import com.norvero.schoolmall.widget.view.PromotionItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商城首页
 */
public class MallEntryActivity extends BaseFragmentActivity implements
        OnItemClickListener, OnRefreshListener2<ListView> {
    static final String TAG = MallEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate; dismissLoadingDialog checks it for null before use.
     */
    LoadingDialog loadingDialog;

    @Override
    protected String getPageName() {
        return getString(StringResources.a_mall_home);
    }

    public void gotoMyMall(View view) {
        startActivity(new Intent(MallEntryActivity.this, MyMallActivity.class));
    }

    public void gotoSearch(View view) {
        new ProductSearchDialogFragment().show(getSupportFragmentManager(), "tag");
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Pull-to-refresh wrapper; the headers and product adapter live on the inner ListView from
     * getRefreshableView.
     */
    PullToRefreshListView listView;

    /**
     * Sale-list page number sent to loadSaleList; starts at 1 and is set back to 1 on every
     * pull-down refresh.
     */
    int page = 1;

    /**
     * Products in list
     */
    private List<Product> products;
    private ProductPairAdapter productAdapter;

    /**
     * banners
     */
    private List<Banner> banners;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Options for all images shown on this page
     */
    private DisplayImageOptions displayOptions;

    /**
     * Shared singleton; displayImage calls on it require the loader to have been initialized with
     * a configuration first.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private View bannerHeaderView, categoryHeaderView, activityHeaderView,
            saleHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_mall_entry);

        // One grey drawable serves as the placeholder while loading, for an empty URI and on
        // failure. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap
        // memory. Images are cached both in memory and on disk.
        ColorDrawable defDrawable = new ColorDrawable(0xFFF2F2F2);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defDrawable).showImageForEmptyUri(defDrawable)
                .showImageOnFail(defDrawable).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        loadingDialog = new LoadingDialog(this);
        banners = new ArrayList<Banner>();
        // The adapter keeps this list instance, so loadBanners must mutate banners rather than
        // reassign it. The adapter must exist before initHeaderViews, because setupBanner attaches
        // it to the pager.
        bannerAdapter = new BannerPagerAdapter(this, banners);

        // Headers must be inflated before initListView adds them to the list, otherwise null views
        // would be added.
        initHeaderViews();
        initListView();

        // The four requests run independently, and their responses may arrive in any order, since
        // each one fills only its own header or list.
        requestBanners();// load banner from network
        requestCategories();// load categories from network
        requestActivities();// load activities from network
        requestSaleList(false); // load products from network
    }

    private void setupBanner(View headerView) {
        FrameLayout layout = (FrameLayout) headerView
                .findViewById(IdResources.layout_banner);

        // Created in code so its height can be derived from the screen width at runtime.
        ViewPager viewPager = new ViewPager(this);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The banner keeps an 8:3 aspect using integer arithmetic; for example, 1080 px wide gives
        // 1080*3/8 = 405 px tall, and 720 px gives 270 px.
        int bannerHeight = screenWidth * 3 / 8;
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
                bannerHeight));

        // Index 0 places the pager beneath any children already in the FrameLayout, since
        // FrameLayout draws children in index order.
        layout.addView(viewPager, 0);

        viewPager.setAdapter(bannerAdapter);
        PagerIndicator pagerIndicator = (PagerIndicator) headerView
                .findViewById(IdResources.indicator);
        pagerIndicator.setViewPager(viewPager);
    }

    void loadBanners(JSONArray dataArray) {
        // A null or empty response keeps whatever banners are already shown.
        if (dataArray == null || dataArray.length() == 0) {
            return;
        }
        Gson gson = new Gson();
        // The token supplies the generic List type, because Gson cannot recover the element class
        // from a raw class under type erasure.
        Type bannerListType = new BannerListTypeToken(this).getType();
        List<Banner> bannerList = gson.fromJson(dataArray.toString(),
                bannerListType);
        // Clearing and refilling the same list keeps the adapter's reference valid, and
        // notifyDataSetChanged makes the pager redraw it.
        banners.clear();
        banners.addAll(bannerList);
        bannerAdapter.notifyDataSetChanged();
    }

    private void initHeaderViews() {
        bannerHeaderView = View.inflate(this,
                LayoutResources.header_mall_banner, null);
        categoryHeaderView = View.inflate(this,
                LayoutResources.header_mall_category, null);
        activityHeaderView = View.inflate(this,
                LayoutResources.header_mall_activity, null);
        saleHeaderView = View.inflate(this,
                LayoutResources.header_mall_sale, null);
        setupBanner(bannerHeaderView);
    }

    void loadCategories(JSONArray dataArray) {
        // Rebuilt from scratch on each call, so a refresh replaces the categories instead of
        // appending to them.
        categories.clear();
        Gson gson = new Gson();
        Type categoryListType = new CategoryListTypeToken(this).getType();
        ArrayList<Category> categoryList = gson.fromJson(dataArray.toString(),
                categoryListType);
        categories.addAll(categoryList);

        LinearLayout layout = (LinearLayout) categoryHeaderView
                .findViewById(IdResources.layout_category_row1);
        // Old category views are removed so that repeated loads do not stack duplicates.
        layout.removeAllViews();
        LinearLayout layout2 = (LinearLayout) categoryHeaderView
                .findViewById(IdResources.layout_category_row2);
        layout2.removeAllViews();
        // One value is used for both the width and height of each category icon.
        int width = com.common.util.DensityUtil.dip2px(this, 50.0f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Width 0 with weight 1 gives every view in a row an equal share of that row's width.
        params.width = 0;
        params.weight = 1f;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            TextImageView view = new TextImageView(this);
            view.setText(category.categoryName);;
            view.setImageSize(width, width);
            // The first four categories fill row one and all the rest go to row two; for example,
            // six categories give 4 in row one and 2 in row two.
            if (i < 4) {
                layout.addView(view, params);
            } else {
                layout2.addView(view, params);
            }
            imageLoader.displayImage(category.iconUrl, view.getImageView(),
                    displayOptions, null, null);
            // Each view gets its own listener that captures its category.
            view.setOnClickListener(new CategoryClickListener(category));
        }
    }

    private void requestSaleList(final boolean isRefresh) {
        // The current page goes into the JSON built by MallParamsBuilder, which is sent as the
        // "json" query parameter.
        String json = MallParamsBuilder.getInstance(this).loadSaleList(page);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        // The endpoint code is appended to the base URL.
        String url = ApiUrls.getBaseUrl() + "A3017";
        HttpUtils http = new HttpUtils();
        // An expiry of zero keeps this GET from being answered out of the HTTP cache, so each
        // refresh reaches the server.
        http.configCurrentHttpCacheExpiry(0l); // 0 seconds

        // isRefresh travels with the callback, so the response knows whether to replace or append
        // products.
        http.send(HttpMethod.GET, url, params, new SaleListCallback(this,
                isRefresh));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(IdResources.pull_refresh_list);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView actualListView = listView.getRefreshableView();

        // Headers are stacked in the order they are added and are marked non-selectable. They are
        // added before setAdapter, which older ListView versions require.
        actualListView.addHeaderView(bannerHeaderView, null, false);
        actualListView.addHeaderView(categoryHeaderView, null, false);
        actualListView.addHeaderView(activityHeaderView, null, false);
        actualListView.addHeaderView(saleHeaderView, null, false);

        products = new ArrayList<Product>();

        // Like banners, this list instance is shared with the adapter and must only be mutated in
        // place.
        productAdapter = new ProductPairAdapter(this, products);
        actualListView.setAdapter(productAdapter);
        actualListView.setHeaderDividersEnabled(false);
    }

    // about promotions
    private ArrayList<Promotion> promotions = new ArrayList<Promotion>();

    /**
     * Only the first promotion in the response is rendered. A null or empty promotion product list
     * leaves the strip's existing item views as they are.
     */
    final void loadActivities(JSONArray dataArray) {
        promotions.clear();
        Gson gson = new Gson();
        Type listType = new PromotionListToken(this).getType();
        ArrayList<Promotion> promotionList = gson.fromJson(dataArray.toString(),
                listType);
        promotions.addAll(promotionList);

        if (promotions.size() > 0) {
            Promotion promotion = promotions.get(0);
            ImageView imageView = (ImageView) activityHeaderView
                    .findViewById(IdResources.iv_activity);
            imageLoader.displayImage(promotion.iconUrl, imageView,
                    displayOptions, null, null);
            // This local list holds the promotion's own products and shadows the field that backs
            // the sale list.
            List<Product> products = promotion.list;
            if (products != null && products.size() > 0) {
                int activityProductCount = products.size();
                LinearLayout layout = (LinearLayout) activityHeaderView
                        .findViewById(IdResources.layout_activity_content);
                // Cleared so that reloading replaces the strip instead of extending it.
                layout.removeAllViews();
                for (int i = 0; i < activityProductCount; i++) {
                    Product product = products.get(i);
                    PromotionItem item = new PromotionItem(this);
                    item.setDiscountPrice(product.getDiscountPrice());
                    item.setPrice(product.getPrice());
                    layout.addView(item);
                    // Every item except the first shows a divider; with three products, the first
                    // has none and the second and third do.
                    item.setDividerVisible(i != 0);
                    imageLoader.displayImage(product.getImgUrl(),
                            item.getImageView(), displayOptions, null, null);

                    // The product id is kept as the view tag and handed, together with the
                    // activity, to TagClickListener.
                    item.setTag(product.productId);
                    item.setOnClickListener(new TagClickListener(this));
                }

                // A trailing "more" item is appended after the products, only when the promotion
                // has at least one product. It opens the search screen filtered by this promotion.
                PromotionItem item = new PromotionItem(this);
                item.setDiscounted(true);
                layout.addView(item);
                item.getImageView().setImageResource(
                        AppResources.drawable.icon_more_sale);
                item.setOnClickListener(new PromotionClickListener(promotion));
            }
        }
    }

    private void requestBanners() {
        String json = MallParamsBuilder.getInstance(this).loadBanner(3, 1, 100,
                1);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        String url = ApiUrls.getBaseUrl() + "A3001";
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0l); // 0 seconds
        http.send(HttpMethod.GET, url, params, new MallBannerCallback(this));
    }

    /**
     * Null-safe, so calling it before onCreate has created the dialog has no effect.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取分类
     */
    private void requestCategories() {
        String json = MallParamsBuilder.getInstance(this).loadCategory();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        String url = ApiUrls.getBaseUrl() + "A3018";
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0l); // 0 seconds
        http.send(HttpMethod.GET, url, params, new MallCategoryCallback(this));
    }

    private void requestActivities() {
        String json = MallParamsBuilder.getInstance(this).loadActivityList();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);

        String url = ApiUrls.getBaseUrl() + "A3003";
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0l); // 0 seconds
        http.send(HttpMethod.GET, url, params, new ActivityListCallback(this));
    }

    /**
     * Opens the detail page of the given product
     */
    public static void startProductDetail(Context context, String id) {
        // A null context or an empty id makes this a no-op, so no detail page opens without an id.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }

        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The detail screen receives the id under the "product_id" extra.
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        startActivity(new Intent(this, ProductDetailActivity.class));
    }

    /**
     * Filled by loadCategories and sent as the "category_list" extra on category and promotion
     * clicks. Before the first load it is an empty list.
     */
    private ArrayList<Category> categories = new ArrayList<Category>();
    /**
     * When non-null, its icon is shown in the sale header and it is appended to the promotion list
     * passed to the search screen.
     */
    Promotion salePromotion;

    class CategoryClickListener implements OnClickListener {
        Category category;

        public CategoryClickListener(Category category) {
            this.category = category;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MallEntryActivity.this,
                    ProductSearchActivity.class);
            intent.putExtra("category", category);
            // putParcelableArrayListExtra accepts this list because Category is Parcelable; the
            // search screen gets both the chosen category and the whole list.
            intent.putParcelableArrayListExtra("category_list", categories);

            // A fresh copy is built on each click, so appending salePromotion never alters the
            // promotions field.
            ArrayList<Promotion> promotionList = new ArrayList<Promotion>();
            promotionList.addAll(promotions);
            if (salePromotion != null) {
                promotionList.add(salePromotion);
            }
            intent.putParcelableArrayListExtra("promotion_list", promotionList);

            startActivity(intent);
        }
    }

    class PromotionClickListener implements OnClickListener {
        Promotion promotion;

        public PromotionClickListener(Promotion promotion) {
            this.promotion = promotion;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MallEntryActivity.this,
                    ProductSearchActivity.class);
            intent.putExtra("promotion", promotion);
            intent.putParcelableArrayListExtra("category_list", categories);

            // Built the same way as in CategoryClickListener, so the search screen sees every
            // loaded promotion plus the sale promotion if one exists.
            ArrayList<Promotion> promotionList = new ArrayList<Promotion>();
            promotionList.addAll(promotions);
            if (salePromotion != null) {
                promotionList.add(salePromotion);
            }
            intent.putParcelableArrayListExtra("promotion_list", promotionList);

            startActivity(intent);
        }
    }

    /**
     * Sale product list
     */
    void loadSaleProducts(JSONArray dataArray, boolean isRefresh) {
        // An empty page leaves the current products untouched when loading more; a refresh
        // that finds none empties the list.
        if (dataArray == null || (!isRefresh && dataArray.length() == 0)) {
            return;
        }
        // The sale header image is set only when salePromotion is known.
        if (salePromotion != null) {
            ImageView imageVIew = (ImageView) saleHeaderView
                    .findViewById(IdResources.iv_sale);
            imageLoader.displayImage(salePromotion.iconUrl, imageVIew,
                    displayOptions, null, null);
        }
        Gson gson = new Gson();
        Type saleListType = new ProductListToken(this).getType();
        List<Product> productList = gson.fromJson(dataArray.toString(),
                saleListType);
        // A refresh empties the list before the new page is appended. For example, a pull-down
        // that returns 10 items leaves exactly 10, while a later load-more adds to them.
        if (isRefresh) {
            products.clear();
            productAdapter.notifyDataSetChanged();
        }
        products.addAll(productList);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新回调接口
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The last-updated label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Reset before the request so the refreshed sale list starts again from the first page.
        page = 1;
        requestBanners();// load banner from network
        requestCategories();// load categories from network
        requestActivities();// load activities from network
        requestSaleList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The current page value goes out with isRefresh false, so the returned products are
        // appended below the existing ones.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Load data for this page
        requestSaleList(false);
    }

}
