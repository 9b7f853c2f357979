/*
 * Full-width filter panel placed just below the title bar. In it the user types a price range and
 * picks at most one category and at most one promotion from two grids, and the choice goes back to
 * the host activity. onCreate reads the earlier values and option lists from the arguments, and
 * builds an adapter only for a list that is non-empty. initViews then prefills the price fields,
 * hides any section without an adapter, and restores the earlier selection into the adapter. Grid
 * taps toggle the selection and update the summary text. OK gathers the trimmed prices and
 * selections, reports them, and dismisses the panel.
 */
package com.norvero.schoolmall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.norvero.schoolmall.R;
import com.norvero.schoolmall.entity.Category;
import com.norvero.schoolmall.entity.Promotion;

import java.util.List;

public class ProductFilterDialogFragment extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = ProductFilterDialogFragment.class.getSimpleName();

    private String keyWord;
    /**
     * Initial value from the arguments, used only to prefill the edit field. onClick reads the
     * field's current text instead.
     */
    private String minPrice;
    private String maxPrice;

    private TextView categoryText;
    private TextView promotionText;
    private EditText minPriceEdit;
    private EditText maxPriceEdit;

    /**
     * Selection passed in through the arguments. The live selection is held by the adapter, and
     * this value is the fallback when no adapter exists.
     */
    private Category selectedCategory;
    private Promotion selectedPromotion;

    /**
     * Null when "category_list" is absent or empty, and that decides whether the category section
     * is shown.
     */
    private CategoryFilterAdapter categoryAdapter;
    private PromotionFilterAdapter promotionAdapter;

    /**
     * Set only in onAttach. Without it, OK just dismisses.
     */
    private OnFilterConfirmListener listener;

    public ProductFilterDialogFragment() {
    }

    /**
     * Called from onCreateView, so onCreate must already have created the adapters and read the
     * initial values.
     */
    private void initViews(View rootView) {
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        minPriceEdit = (EditText) rootView.findViewById(R.id.et_min_price);
        maxPriceEdit = (EditText) rootView.findViewById(R.id.et_max_price);
        categoryText = (TextView) rootView.findViewById(R.id.tv_category);
        promotionText = (TextView) rootView.findViewById(R.id.tv_promotion);

        minPriceEdit.setText(minPrice);
        maxPriceEdit.setText(maxPrice);

        View categoryHint = rootView.findViewById(R.id.layout_category_hint);
        View promotionHint = rootView.findViewById(R.id.layout_promotion_hint);

        GridView categoryGridView = (GridView) rootView.findViewById(R.id.gv_category);
        GridView promotionGridView = (GridView) rootView.findViewById(R.id.gv_promotion);
        categoryGridView.setOnItemClickListener(this);
        promotionGridView.setOnItemClickListener(this);

        // The hint and the grid are shown or hidden together, based only on whether an adapter
        // exists.
        if (categoryAdapter != null) {
            categoryHint.setVisibility(View.VISIBLE);
            categoryGridView.setVisibility(View.VISIBLE);
            categoryGridView.setAdapter(categoryAdapter);
            // A fresh adapter has no selection yet, so this toggle simply adopts the passed-in
            // category, null included.
            categoryAdapter.toggleSelectedCategory(selectedCategory);
            Category tempCategory = categoryAdapter.getSelectedCategory();
            if (tempCategory == null) {
                // Without a selection the summary shows the no_limit text.
                categoryText.setText(R.string.no_limit);
            } else {
                categoryText.setText(tempCategory.categoryName);
            }
        } else {
            categoryHint.setVisibility(View.GONE);
            categoryGridView.setVisibility(View.GONE);
        }

        if (promotionAdapter != null) {
            promotionHint.setVisibility(View.VISIBLE);
            promotionGridView.setVisibility(View.VISIBLE);
            promotionGridView.setAdapter(promotionAdapter);
            // Mirrors the category restore: a new adapter takes the passed-in promotion as its
            // selection.
            promotionAdapter.toggleSelectedPromotion(selectedPromotion);
            Promotion tempPromotion = promotionAdapter.getSelectedPromotion();
            if (tempPromotion == null) {
                promotionText.setText(R.string.no_limit);
            } else {
                promotionText.setText(tempPromotion.title);
            }
        } else {
            promotionHint.setVisibility(View.GONE);
            promotionGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the dialog window exists. onResume then replaces this full-size layout with
        // an explicit height below the title bar.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener comes only from the host activity.
        if (activity != null && activity instanceof OnFilterConfirmListener) {
            listener = (OnFilterConfirmListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The prices are trimmed strings and may be empty. They are neither parsed nor
            // validated here.
            String minPrice = minPriceEdit.getText().toString().trim();
            String maxPrice = maxPriceEdit.getText().toString().trim();

            // When a section has no adapter, the selection that came in with the arguments is
            // passed back unchanged.
            Category selectedCategory =
                    categoryAdapter == null ? this.selectedCategory : categoryAdapter
                            .getSelectedCategory();
            Promotion selectedPromotion =
                    promotionAdapter == null ? this.selectedPromotion : promotionAdapter
                            .getSelectedPromotion();

            if (listener != null) {
                listener.onFilterConfirmed(minPrice, maxPrice, selectedCategory, selectedPromotion);
            }

            // Dismisses whether or not a listener received the result.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString("key_word");
            maxPrice = bundle.getString("max_price");
            minPrice = bundle.getString("min_price");

            // getParcelable yields null when the key is missing, which means nothing is
            // preselected.
            selectedCategory = bundle.getParcelable("category");
            selectedPromotion = bundle.getParcelable("promotion");

            List<Category> categories = bundle.getParcelableArrayList("category_list");
            List<Promotion> promotions = bundle.getParcelableArrayList("promotion_list");

            // An empty list is treated the same as a missing one, so the section stays hidden.
            if (categories != null && categories.size() > 0) {
                categoryAdapter = new CategoryFilterAdapter(getActivity(), categories);
            }

            if (promotions != null && promotions.size() > 0) {
                promotionAdapter = new PromotionFilterAdapter(getActivity(), promotions);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title must be removed before the content is set, and onCreateDialog runs before
        // onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_filter, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both grids, so the grid's view id tells them apart.
        int parentId = parent.getId();

        if (parentId == R.id.gv_category) {
            final Category category = (Category) parent.getItemAtPosition(position);
            // Tapping the selected category again clears it, and tapping a different one replaces
            // it. The summary text is then re-read from the adapter.
            categoryAdapter.toggleSelectedCategory(category);
            Category tempCategory = categoryAdapter.getSelectedCategory();
            if (tempCategory == null) {
                categoryText.setText(R.string.no_limit);
            } else {
                categoryText.setText(tempCategory.categoryName);
            }
        } else if (parentId == R.id.gv_promotion) {
            final Promotion promotion = (Promotion) parent.getItemAtPosition(position);
            // Same toggle behaviour as the category grid, but keyed by promotionType.
            promotionAdapter.toggleSelectedPromotion(promotion);
            Promotion tempPromotion = promotionAdapter.getSelectedPromotion();
            if (tempPromotion == null) {
                promotionText.setText(R.string.no_limit);
            } else {
                promotionText.setText(tempPromotion.title);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final int titleHeight =
                getResources().getDimensionPixelOffset(R.dimen.default_title_height);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The height fills the space under the title and status bars. Example: a 1920-pixel screen
        // with a 144-pixel title and a 72-pixel status bar gives 1920 - 144 - 72 = 1704.
        params.height =
                dm.heightPixels - titleHeight
                        - CommonUtils.getStatusBarHeight(getActivity());
        params.width = dm.widthPixels;
        // With TOP gravity, y is an offset from the top, so the panel starts right under the title
        // bar.
        params.gravity = Gravity.TOP;
        params.y = titleHeight;
        // A zero dim amount leaves the screen behind the panel undimmed.
        params.dimAmount = 0f;

        dialog.getWindow().setAttributes(params);
        // The keyboard starts hidden, and the window resizes when the keyboard opens for the price
        // fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnFilterConfirmListener {
        void onFilterConfirmed(String minPrice, String maxPrice, Category category, Promotion promotion);
    }

    /**
     * 分类数据适配器
     */
    class CategoryFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Category> categories;
        /**
         * At most one category; null means no limit. Selection is matched by categoryId, not by
         * object identity.
         */
        private Category selectedCategory;
        private int normalTextColor;
        private int selectedTextColor;

        /**
         * Both colors are resolved once here rather than on each getView.
         */
        public CategoryFilterAdapter(Context context, List<Category> categories) {
            this.context = context;
            this.categories = categories;
            final Resources resources = this.context.getResources();
            normalTextColor = resources.getColor(R.color.text_middle_color);
            selectedTextColor = resources.getColor(android.R.color.white);
        }

        public Category getSelectedCategory() {
            return selectedCategory;
        }

        /**
         * A category with the same categoryId as the current one clears the selection, and any
         * other category replaces it. Example: current id "5", tapping "5" gives null, and tapping
         * "7" gives "7". notifyDataSetChanged then redraws the highlights.
         */
        public void toggleSelectedCategory(Category selectedCategory) {
            if (this.selectedCategory == null) {
                this.selectedCategory = selectedCategory;
            } else {
                if (this.selectedCategory.categoryId.equals(selectedCategory.categoryId)) {
                    this.selectedCategory = null;
                } else {
                    this.selectedCategory = selectedCategory;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the list has no stable ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder viewHolder;
            // A new row is inflated only when none is recycled. The holder stored in the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_product_filter, null);
                viewHolder = new CategoryViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CategoryViewHolder) convertView.getTag();
            }

            final Category category = categories.get(position);
            viewHolder.nameText.setText(category.categoryName);

            // Comparing by categoryId lets an equal but separate Category instance, such as one
            // read from the arguments, still highlight its row.
            if (selectedCategory != null
                    && selectedCategory.categoryId.equals(category.categoryId)) {
                viewHolder.nameText.setBackgroundResource(R.drawable.item_product_filter_selected);
                viewHolder.nameText.setTextColor(selectedTextColor);
            } else {
                viewHolder.nameText.setBackgroundResource(R.drawable.item_product_filter_normal);
                viewHolder.nameText.setTextColor(normalTextColor);
            }

            return convertView;
        }

        class CategoryViewHolder {
            TextView nameText;
        }
    }

    /**
     * 促销数据适配器
     */
    class PromotionFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Promotion> promotions;
        /**
         * At most one promotion, matched by promotionType.
         */
        private Promotion selectedPromotion;
        private int normalTextColor;
        private int selectedTextColor;

        public PromotionFilterAdapter(Context context, List<Promotion> promotions) {
            this.context = context;
            this.promotions = promotions;
            final Resources resources = this.context.getResources();
            normalTextColor = resources.getColor(R.color.text_middle_color);
            selectedTextColor = resources.getColor(android.R.color.white);
        }

        public Promotion getSelectedPromotion() {
            return selectedPromotion;
        }

        /**
         * The same promotionType clears the selection, and any other value replaces it. The grid
         * then redraws.
         */
        public void toggleSelectedPromotion(Promotion selectedPromotion) {
            if (this.selectedPromotion == null) {
                this.selectedPromotion = selectedPromotion;
            } else {
                if (this.selectedPromotion.promotionType.equals(selectedPromotion.promotionType)) {
                    this.selectedPromotion = null;
                } else {
                    this.selectedPromotion = selectedPromotion;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return promotions.size();
        }

        @Override
        public Object getItem(int position) {
            return promotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PromotionViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_product_filter, null);
                viewHolder = new PromotionViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PromotionViewHolder) convertView.getTag();
            }

            final Promotion promotion = promotions.get(position);
            viewHolder.nameText.setText(promotion.title);

            // Highlights a row whose promotionType matches the selection, even when the selected
            // object is a separate instance.
            if (selectedPromotion != null
                    && selectedPromotion.promotionType.equals(promotion.promotionType)) {
                viewHolder.nameText.setBackgroundResource(R.drawable.item_product_filter_selected);
                viewHolder.nameText.setTextColor(selectedTextColor);
            } else {
                viewHolder.nameText.setBackgroundResource(R.drawable.item_product_filter_normal);
                viewHolder.nameText.setTextColor(normalTextColor);
            }

            return convertView;
        }

        class PromotionViewHolder {
            TextView nameText;
        }
    }
}
