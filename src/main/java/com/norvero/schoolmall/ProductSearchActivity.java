/*
 * Shows a pull-to-refresh grid of products matching a keyword, price range, category and
 * promotion, all first taken from the launching intent. Each search, pull or filter change calls
 * requestProducts with the current criteria and pageNo. The clear flag is true when results should
 * start over. handleProductList parses a returned JSON array; when clear is set it empties the
 * shared products list before appending, and it notifies the grid adapter. The filter dialog
 * receives the current criteria plus the category and promotion lists, and reports a new choice
 * through onFilterConfirmed.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.base.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.Category;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.Product;
import com.norvero.schoolmall.entity.Promotion;
import com.norvero.schoolmall.fragment.ProductFilterDialogFragment;
import com.norvero.schoolmall.widget.ProductGridAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductSearchActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener,
        PullToRefreshBase.OnRefreshListener2<GridView>, ProductFilterDialogFragment.OnFilterConfirmListener {

    static final String TAG = ProductSearchActivity.class.getSimpleName();
    private String keyWord;
    private String maxPrice;
    private String minPrice;
    /**
     * Any of these criteria may be null when the intent lacks them.
     */
    private Category category;
    private Promotion promotion;
    private ArrayList<Category> categoryList;
    private ArrayList<Promotion> promotionList;

    LoadingDialog loadingDialog;
    private ToastHelper messageHelper;
    private EditText searchEdit;

    PullToRefreshGridView pullRefreshGrid;
    private ProductGridAdapter productAdapter;
    private List<Product> products;
    /**
     * Page number sent with each request, starting at 1. New searches, pull-down and filter
     * changes reset it to 1, while pull-up sends the current value.
     */
    int pageNo = 1;

    @Override
    protected String getPageName() {
        return getString(R.string.a_mall_filter);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        Intent intent = getIntent();
        keyWord = intent.getStringExtra("key_word");
        maxPrice = intent.getStringExtra("max_price");
        minPrice = intent.getStringExtra("min_price");
        category = intent.getParcelableExtra("category");
        promotion = intent.getParcelableExtra("promotion");
        categoryList = intent.getParcelableArrayListExtra("category_list");
        promotionList = intent.getParcelableArrayListExtra("promotion_list");
        loadingDialog = new LoadingDialog(this);
        products = new ArrayList<Product>();
        productAdapter = new ProductGridAdapter(this, products);
        messageHelper = new ToastHelper(this);
        initSearchBox();
        initGrid();
        // The first load passes clear as false because the list is still empty.
        requestProducts(false);
    }

    private void initSearchBox() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setText(keyWord);
        // Places the cursor after any prefilled keyword.
        searchEdit.setSelection(searchEdit.length());
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a query. Returning false for other actions leaves them
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Logger.debug(TAG, "onEditorAction");
            CommonUtils.hideSoftInput(searchEdit);
            // The trimmed text replaces the keyword, and page 1 with clearing makes the new
            // results replace the old ones.
            keyWord = v.getText().toString().trim();
            pageNo = 1;
            requestProducts(true);
            return true;
        }
        return false;
    }

    private void initGrid() {
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        pullRefreshGrid.setOnRefreshListener(this);
        // BOTH enables the pull-down and pull-up gestures, handled by onPullDownToRefresh and
        // onPullUpToRefresh below.
        pullRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        // The empty view is shown by the grid whenever the adapter has no items.
        pullRefreshGrid.setEmptyView(emptyView);
        GridView refreshableGridView = pullRefreshGrid.getRefreshableView();
        refreshableGridView.setAdapter(productAdapter);
    }

    private void requestProducts(boolean clear) {
        MallParamsBuilder builder = MallParamsBuilder.getInstance(this);
        // A null category or promotion is sent as an empty id. The keyword and price strings are
        // passed as they are, possibly null.
        String catId = category == null ? "" : category.categoryId;
        String promId = promotion == null ? "" : promotion.promotionType;
        String jsonStr = builder.productFilter(keyWord, maxPrice, minPrice, catId, promId, pageNo);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonStr);
        // GET to the base URL plus A3002 with the criteria JSON as the json query parameter. Cache
        // expiry 0 stops xUtils from reusing a cached response, and the callback carries the clear
        // flag.
        String url = ApiUrls.getBaseUrl() + "A3002";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new ProductSearchCallback(this, clear));
    }

    /**
     * A null array changes nothing, not even clearing. The list type comes from a Gson TypeToken
     * subclass. With clear, old items are removed before appending, e.g. 30 shown items followed
     * by a cleared page of 10 leaves 10.
     */
    final void handleProductList(JSONArray jsonArray, boolean clear) {
        if (jsonArray != null) {
            Gson gson = new Gson();
            Type listType = new ProductListTypeToken(this).getType();
            List<Product> productList = gson.fromJson(jsonArray.toString(), listType);

            if (clear) {
                products.clear();
                productAdapter.notifyDataSetChanged();
            }
            products.addAll(productList);
            productAdapter.notifyDataSetChanged();
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Uses the current date and time in abbreviated form as the header's last-updated label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageNo = 1;
        requestProducts(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        requestProducts(false);
    }

    @Override
    public void onFilterConfirmed(String minPrice, String maxPrice, Category category, Promotion promotion) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.category = category;
        this.promotion = promotion;
        pageNo = 1;
        requestProducts(true);
    }

    public void onFilterClick(View view) {
        // Hands the dialog the current criteria and the category and promotion lists received from
        // the intent.
        ProductFilterDialogFragment filterDialogFragment = new ProductFilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_word", keyWord);
        bundle.putString("max_price", maxPrice);
        bundle.putString("min_price", minPrice);
        bundle.putParcelable("category", category);
        bundle.putParcelable("promotion", promotion);
        bundle.putParcelableArrayList("category_list", categoryList);
        bundle.putParcelableArrayList("promotion_list", promotionList);
        filterDialogFragment.setArguments(bundle);
        filterDialogFragment.show(getSupportFragmentManager(), "tag");
    }
}
