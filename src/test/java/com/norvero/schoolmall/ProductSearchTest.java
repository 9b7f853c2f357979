/*
 * Drives the mall's product search screens in Robolectric against a backend signed in as u1001,
 * reading the results off the pull-to-refresh grid. Each test builds ProductSearchActivity, uses
 * await on the count the adapter must reach, then acts through the UI and checks titles, prices
 * and launched intents. The UI steps are the home search dialog, the keyword box, pull-up paging
 * and the filter dialog. grid and titles are the shared readers: grid unwraps the inner GridView,
 * and titles renders each adapter position to read its description text.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvero.schoolmall.entity.Category;
import com.norvero.schoolmall.entity.Promotion;
import com.norvero.schoolmall.fragment.ProductFilterDialogFragment;
import com.norvero.schoolmall.fragment.ProductSearchDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    /**
     * Created and signed in before each test, and stopped after it.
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

    /**
     * Returns the inner GridView of the pull-to-refresh wrapper; the adapter that the tests count
     * lives on this view.
     */
    static GridView grid(ProductSearchActivity activity) {
        return ((PullToRefreshGridView) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    /**
     * Renders each position with a null convertView and reads its description text, so the list
     * follows adapter order; for example, index 6 is the seventh product after one pull-up.
     */
    static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(Mall.text(grid.getAdapter().getView(i, null, grid), R.id.tv_description));
        }
        return titles;
    }

    @Test
    public void anEmptySearchListsEveryProductPageByPageAndAKeywordNarrowsIt() {
        // From the mall home: the search box, searched with nothing typed.
        MallEntryActivity home = Robolectric.buildActivity(MallEntryActivity.class).setup().get();
        home.findViewById(R.id.tv_search).performClick();
        // Runs the queued main-thread work so the dialog fragment is added before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ProductSearchDialogFragment dialog = (ProductSearchDialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag");
        EditText box = dialog.getDialog().findViewById(R.id.et_search);
        // Blank input: the assertion below expects it to reach the search screen as an empty
        // keyword, and that lists every product.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = Mall.started(home, ProductSearchActivity.class);
        assertEquals("", intent.getStringExtra("key_word"));

        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class, intent).setup().get();
        GridView grid = grid(activity);
        // The first page gives 4 items and the pull-up appends 3 more, for 7 in all; the seventh
        // is the one checked.
        await(() -> grid.getAdapter().getCount() == 4);
        activity.onPullUpToRefresh((PullToRefreshGridView) activity.findViewById(R.id.pull_refresh_grid));
        await(() -> grid.getAdapter().getCount() == 7);
        assertEquals("护眼台灯 学习专用", titles(grid).get(6));

        EditText search = activity.findViewById(R.id.et_search);
        // A keyword typed on the search screen replaces the list rather than appending to it, so
        // the count drops from 7 to exactly one match.
        search.setText("绘本");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("儿童绘本 十册套装", titles(grid).get(0));
        assertEquals("¥79.00", Mall.text(grid.getAdapter().getView(0, null, grid), R.id.tv_discount_price));
        // Tapping the rendered row starts the detail screen with that match's product id.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("p6", Mall.started(activity, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void theFilterPanelLimitsByPriceCategoryAndPromotionAndAChoiceTappedAgainIsCleared() {
        // The category and promotion lists travel in the intent, so the filter panel shows exactly
        // these entries, and position 1 in its category grid is c2.
        ArrayList<Category> categories = new ArrayList<>();
        for (String[] c : new String[][]{{"c1", "文具"}, {"c2", "图书"}, {"c3", "玩具"}}) {
            Category category = new Category();
            category.categoryId = c[0];
            category.categoryName = c[1];
            categories.add(category);
        }
        ArrayList<Promotion> promotions = new ArrayList<>();
        Promotion promotion = new Promotion();
        promotion.promotionType = "2";
        promotion.title = "新品上市";
        promotions.add(promotion);
        Intent intent = new Intent().putParcelableArrayListExtra("category_list", categories)
                .putParcelableArrayListExtra("promotion_list", promotions);
        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class, intent).setup().get();
        GridView grid = grid(activity);
        await(() -> grid.getAdapter().getCount() == 4);

        activity.findViewById(R.id.btn_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProductFilterDialogFragment filter = (ProductFilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        GridView categoryGrid = filter.getView().findViewById(R.id.gv_category);
        assertEquals("不限", Mall.text(filter.getView(), R.id.tv_category));
        // Position 1 picks the second category, and the label at the top then shows its name in
        // place of the no-limit label.
        categoryGrid.performItemClick(null, 1, 1);
        assertEquals("图书", Mall.text(filter.getView(), R.id.tv_category));
        ((EditText) filter.getView().findViewById(R.id.et_min_price)).setText("40");
        ((EditText) filter.getView().findViewById(R.id.et_max_price)).setText("100");
        // Confirming applies category c2 and the 40 to 100 price range together, which leaves one
        // product.
        filter.getView().findViewById(R.id.btn_ok).performClick();
        await(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("儿童绘本 十册套装"), titles(grid));

        // Again: the same category tapped twice is no limit; the promotion alone is kept.
        activity.findViewById(R.id.btn_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new dialog instance is found under the same tag, and it still shows the category
        // chosen last time, so the choice is kept between openings.
        filter = (ProductFilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        categoryGrid = filter.getView().findViewById(R.id.gv_category);
        assertEquals("图书", Mall.text(filter.getView(), R.id.tv_category));
        // Tapping the chosen category again clears it back to the no-limit label.
        categoryGrid.performItemClick(null, 1, 1);
        assertEquals("不限", Mall.text(filter.getView(), R.id.tv_category));
        ((GridView) filter.getView().findViewById(R.id.gv_promotion)).performItemClick(null, 0, 0);
        ((EditText) filter.getView().findViewById(R.id.et_min_price)).setText("");
        ((EditText) filter.getView().findViewById(R.id.et_max_price)).setText("");
        // Now only the promotion at position 0 (type 2) limits the list, because the prices were
        // emptied; the awaited condition is that the titles are exactly these two, in this order.
        filter.getView().findViewById(R.id.btn_ok).performClick();
        await(() -> titles(grid).equals(Arrays.asList("乐高积木 创意拼装", "护眼台灯 学习专用")));
    }
}
