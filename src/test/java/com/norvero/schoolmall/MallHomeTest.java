/*
 * Robolectric tests drive the mall home screen against a Backend signed in as u1001, polling with
 * await until loaded rows and header views appear, then clicking views and checking the intents
 * that were started. Each test builds a fresh activity on a new Backend. The backend's tables can
 * be edited mid-test to shape what the next refresh returns.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.schoolmall.entity.Category;
import com.norvero.schoolmall.entity.Promotion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {
    /**
     * A new one is created and signed in before each test and stopped after it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.signIn("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeShowsBannersCategoriesPromotionsAndSaleAndOpensProductsAndAds() {
        MallEntryActivity activity = Robolectric.buildActivity(MallEntryActivity.class).setup().get();
        ListView list = Mall.list(activity.getWindow().getDecorView());
        // The test polls until the first page of sale products has produced two rows, and only
        // then reads them.
        await(() -> Mall.rows(list).size() == 2);
        assertEquals(Arrays.asList("晨光中性笔 12支装", "乐高积木 创意拼装"), Mall.texts(list, R.id.tv_description1));
        assertEquals("¥36.50", Mall.text(Mall.rows(list).get(0), R.id.tv_discount_price2));

        // Categories: four in the first row, the fifth in the second.
        View categories = Mall.header(list, R.id.layout_category_row1);
        // Both category rows sit in one header view, which is found through the first row's id.
        LinearLayout row1 = categories.findViewById(R.id.layout_category_row1);
        LinearLayout row2 = categories.findViewById(R.id.layout_category_row2);
        // Once row1 holds four categories, the fifth must land in row2. Its label is the second
        // child of that category item.
        await(() -> row1.getChildCount() == 4);
        assertEquals(1, row2.getChildCount());
        assertEquals("零食", ((TextView) ((ViewGroup) row2.getChildAt(0)).getChildAt(1)).getText().toString());

        // The first promotion's products, then "more", which opens the search filtered by it.
        LinearLayout promotion = Mall.header(list, R.id.layout_activity_content).findViewById(R.id.layout_activity_content);
        // Children 0 to 2 are the promotion's products, and child 3 is the "more" item clicked
        // below.
        await(() -> promotion.getChildCount() == 4);
        assertEquals("¥19.90", Mall.text(promotion.getChildAt(0), R.id.tv_discount_price));
        promotion.getChildAt(1).performClick();
        // Clicking the second product of the promotion is expected to start the product page for
        // p2.
        assertEquals("p2", Mall.started(activity, ProductDetailActivity.class).getStringExtra("product_id"));
        // Clicking the second category opens the search carrying that category.
        row1.getChildAt(1).performClick();
        Intent search = Mall.started(activity, ProductSearchActivity.class);
        assertEquals("图书", ((Category) search.getParcelableExtra("category")).categoryName);
        promotion.getChildAt(3).performClick();
        search = Mall.started(activity, ProductSearchActivity.class);
        assertEquals("开学季特惠", ((Promotion) search.getParcelableExtra("promotion")).title);
        // The search also receives the whole promotion list and all five categories. Checking the
        // last promotion shows that the full list is passed, not just the chosen one.
        ArrayList<Promotion> offered = search.getParcelableArrayListExtra("promotion_list");
        assertEquals("限时抢购", offered.get(offered.size() - 1).title);
        assertEquals(5, search.getParcelableArrayListExtra("category_list").size());

        // Banners: a product one opens its page, an ad one the ad page, whose buy button opens
        // the product.
        ViewPager pager = (ViewPager) ((FrameLayout) Mall.header(list, R.id.layout_banner).findViewById(R.id.layout_banner)).getChildAt(0);
        // There are three banners: page 0 is a product banner and page 1 an ad banner.
        await(() -> pager.getAdapter().getCount() == 3);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertEquals("p3", Mall.started(activity, ProductDetailActivity.class).getStringExtra("product_id"));
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        Intent ad = Mall.started(activity, AdDetailActivity.class);
        assertEquals("http://127.0.0.1:1/ad/uniform.html", ad.getStringExtra("url"));
        // The ad page is built from the very intent the banner started, so its buy button works
        // from what that intent carries.
        AdDetailActivity adPage = Robolectric.buildActivity(AdDetailActivity.class, ad).setup().get();
        adPage.findViewById(R.id.btn_buy).performClick();
        assertEquals("p4", Mall.started(adPage, ProductDetailActivity.class).getStringExtra("product_id"));

        // Pulling up brings the rest of the sale; a product of it opens its page.
        activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
        await(() -> Mall.rows(list).size() == 4);
        assertEquals("护眼台灯 学习专用", Mall.texts(list, R.id.tv_description1).get(3));
        // Row 2 is the first row of the second page, and its second product slot opens p6.
        Mall.rows(list).get(2).findViewById(R.id.layout_product2).performClick();
        assertEquals("p6", Mall.started(activity, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void aRefreshThatFindsNoSaleProductsEmptiesTheList() {
        MallEntryActivity activity = Robolectric.buildActivity(MallEntryActivity.class).setup().get();
        ListView list = Mall.list(activity.getWindow().getDecorView());
        await(() -> Mall.rows(list).size() == 2);
        // Emptying every promotion's productIds leaves no sale products, so the refresh must clear
        // the old rows rather than keep them.
        for (JsonElement promotion : backend.server.data().table("mall_promotions")) {
            promotion.getAsJsonObject().add("productIds", new JsonArray());
        }
        activity.onPullDownToRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
        await(() -> Mall.rows(list).isEmpty());
    }
}
