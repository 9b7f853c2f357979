/*
 * Shows one task fetched by id. onCreate reads the task_id extra, builds the views and the class
 * list adapter, then calls loadDetail, whose TaskDetailLoadCallback hands the reply body to
 * showTask. showTask parses that body into an STask with Gson and fills the product image, name,
 * price, bonus text, status-dependent labels and target class list. The getTask click handler
 * sends a second request through TaskGetCallback, which on success sets taskGot and reloads the
 * detail. In onBackPressed, taskGot decides whether the caller receives RESULT_OK with the task
 * id.
 */
package com.norvero.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.DensityUtil;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.STask;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity {
    static final String TAG = TaskDetailActivity.class.getSimpleName();
    /**
     * Static, so every instance reuses one drawable as the image loader's loading, empty-URI and
     * failure placeholder.
     */
    private static ColorDrawable placeholderDrawable = new ColorDrawable(0xffd2d2d2);
    LoadingDialog loadingDialog;
    private TitleView titleView;
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;
    private TextView jiFenIncrease;
    private TextView getTaskLabel, totalJiFen;
    private TextView targetClassLabel;
    private TextView getTaskTime;
    private TextView timeoutView;
    private String taskId;
    private String productId;
    private ListView classListView;
    private ClassAdapter classAdapter;
    /**
     * Backing list owned by the activity and given to ClassAdapter itself; showTask refills it in
     * place, and notifyDataSetChanged makes the adapter show the new rows.
     */
    private List<STask.TClass> classes;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * Set to true by TaskGetCallback after a successful get-task reply, and read by onBackPressed
     * to choose the result code. It is package-visible so that callback can write it.
     */
    boolean taskGot = false;

    /**
     * Does nothing for a null body or a body that Gson maps to null. productId is saved because
     * viewProduct needs it later. Until a detail has loaded it stays null, and viewProduct then
     * does nothing.
     */
    void showTask(JSONObject taskObject) {
        if (taskObject != null) {
            Gson gson = new Gson();
            STask task = gson.fromJson(taskObject.toString(), STask.class);
            if (task != null) {
                productId = task.productId;
                imageLoader.displayImage(task.imgUrl, productImage, displayOptions, null, null);
                productName.setText(task.taskName);
                productPrice.setText(MessageFormat.format("", task.discountPrice));
                String increaseFormat = getString(ResourceIds.StringIds.format_ji_fen_increase);
                String referrerDous = String.valueOf(task.referrerDous);
                // The digit count is taken before formatting so that the span below can cover the
                // number alone.
                int dousLength = referrerDous.length();
                String increaseText = String.format(increaseFormat, referrerDous);
                SpannableStringBuilder builder = new SpannableStringBuilder(increaseText);
                // The size span covers characters 1 to 1+digits, which matches the number only if
                // the format string places it right after one leading character. Example:
                // referrerDous 25 gives "25", length 2, so characters 1 to 3 become 30 dip.
                builder.setSpan(new AbsoluteSizeSpan(30, true), 1, dousLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiFenIncrease.setText(builder);
                // Status -1 shows only the get-task label, under the fixed share-detail title. Any
                // other status hides that label, shows the earned total, share time and timeout,
                // and takes its title from STask.getStatusName.
                if (task.status == -1) {
                    getTaskLabel.setVisibility(View.VISIBLE);
                    totalJiFen.setVisibility(View.GONE);
                    getTaskTime.setVisibility(View.GONE);
                    timeoutView.setVisibility(View.GONE);
                    titleView.setTitle(ResourceIds.StringIds.share_detail);
                } else {
                    titleView.setTitle(STask.getStatusName(task.status));
                    getTaskLabel.setVisibility(View.GONE);
                    totalJiFen.setVisibility(View.VISIBLE);
                    getTaskTime.setVisibility(View.VISIBLE);
                    timeoutView.setVisibility(View.VISIBLE);

                    String totalDousFormat = getString(ResourceIds.StringIds.format_get_ji_fen);
                    String totalDous = String.valueOf(task.getTotalDous);
                    int totalDousLength = totalDous.length();
                    String dousText = String.format(totalDousFormat, totalDous);
                    SpannableStringBuilder totalBuilder = new SpannableStringBuilder(dousText);
                    // Works like the bonus span but starts at offset 3: the color covers
                    // characters 3 to 3+digits. For example, a getTotalDous of 120 colors
                    // characters 3 to 6.
                    totalBuilder.setSpan(new ForegroundColorSpan(0xffb3d465), 3, totalDousLength + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    totalJiFen.setText(totalBuilder);

                    String timeFormat = getString(ResourceIds.StringIds.format_share);
                    String timeOutFormat = getString(ResourceIds.StringIds.format_timeout);
                    // getTime and endTime go into their format strings as they are; no date
                    // formatting happens here.
                    String timeText = String.format(timeFormat, task.getTime);
                    String timeOutText = String.format(timeOutFormat, task.endTime);
                    getTaskTime.setText(timeText);
                    timeoutView.setText(timeOutText);
                }

                // With no classes, the label and list are hidden but the old rows stay in classes.
                // They are replaced only when a later task with classes arrives.
                if (task.hasClasses()) {
                    targetClassLabel.setVisibility(View.VISIBLE);
                    classListView.setVisibility(View.VISIBLE);
                    // Clearing before addAll keeps a reload, such as the one after getTask
                    // succeeds, from duplicating rows.
                    classes.clear();
                    classes.addAll(task.classes);
                    classAdapter.notifyDataSetChanged();
                } else {
                    targetClassLabel.setVisibility(View.GONE);
                    classListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.a_task_detail);
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(ResourceIds.ViewIds.title_view);
        titleView.setLeftListener(new TaskDetailBackListener(this));
    }

    private void initViews() {
        productImage = (ImageView) findViewById(ResourceIds.ViewIds.iv_product_image);
        productName = (TextView) findViewById(ResourceIds.ViewIds.tv_product_name);
        productPrice = (TextView) findViewById(ResourceIds.ViewIds.tv_product_price);
        jiFenIncrease = (TextView) findViewById(ResourceIds.ViewIds.tv_ji_fen_increase);
        getTaskLabel = (TextView) findViewById(ResourceIds.ViewIds.tv_get_task);
        totalJiFen = (TextView) findViewById(ResourceIds.ViewIds.tv_total_ji_fen);
        targetClassLabel = (TextView) findViewById(ResourceIds.ViewIds.tv_target_class_label);
        getTaskTime = (TextView) findViewById(ResourceIds.ViewIds.tv_get_task_time);
        timeoutView = (TextView) findViewById(ResourceIds.ViewIds.tv_timeout);

        classListView = (ListView) findViewById(ResourceIds.ViewIds.list_view);
        classListView.setAdapter(classAdapter);
    }

    /**
     * Builds the request JSON for taskId, sends it as the json query parameter of a GET, and
     * registers the handler through addHttpHandler. It is package-visible and final because
     * TaskGetCallback calls it again to refresh the screen.
     */
    final void loadDetail() {
        String json = AssistParamsBuilder.getInstance(this).loadTaskDetail(taskId);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "";
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 for this request, so each load reaches the server instead of reusing a
        // cached GET reply, and the reload after getTask sees fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        addHttpHandler(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TaskDetailLoadCallback(this)));
    }

    /**
     * Null-checked, although onCreate creates the dialog before any request is sent.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_task_detail);
        // Image options: the shared placeholder for loading, empty URI and failure; memory and
        // disk caching; RGB_565 and in-sample scaling to lower bitmap memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(placeholderDrawable)
                .showImageForEmptyUri(placeholderDrawable)
                .showImageOnFail(placeholderDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Null if the caller passed no extra; it then goes to both request builders as is.
        taskId = getIntent().getStringExtra("task_id");
        loadingDialog = new LoadingDialog(this);
        classes = new ArrayList<STask.TClass>();
        // The adapter must exist before initViews attaches it to the list view. initViews must run
        // before loadDetail, because showTask writes into the views it looks up.
        classAdapter = new ClassAdapter(this, classes);
        initTitle();
        initViews();
        loadDetail();
    }

    /**
     * Takes a View so it can act as a click handler. It opens a product screen in another package
     * by explicit class name, and only after a detail has supplied productId.
     */
    public void viewProduct(View view) {
        if (!TextUtils.isEmpty(productId)) {
            Intent intent = new Intent();
            intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductDetailActivity");
            intent.putExtra("product_id", productId);
            startActivity(intent);
        }
    }

    /**
     * Sends the get-task request for the given id; TaskGetCallback handles the reply and reloads
     * the detail on success.
     */
    private void getTask(String taskId) {
        String json = AssistParamsBuilder.getInstance(this).getTask(taskId);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = ApiUrls.getBaseUrl() + "";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new TaskGetCallback(this));
    }

    /**
     * Click-handler form with a View argument; it always uses the id this screen was opened with.
     */
    public void getTask(View view) {
        getTask(taskId);
    }

    /**
     * Adapter over the activity's class list that shows one centered TextView per row with the
     * grade name followed by the class name. The format string, text color and 10 dp padding are
     * resolved once in the constructor, not per row.
     */
    class ClassAdapter extends BaseAdapter {
        private List<STask.TClass> classes;
        private Context context;
        private String format;
        private int textColor, padding;

        public ClassAdapter(Context context, List<STask.TClass> classes) {
            this.context = context;
            // Keeps the caller's list itself, so the activity's clear and addAll are what change
            // the rows.
            this.classes = classes;
            format = context.getResources().getString(ResourceIds.StringIds.format_ji_fen);
            textColor = context.getResources().getColor(ResourceIds.ColorIds.text_dark_color);
            padding = DensityUtil.dip2px(context, 10.0F);
        }

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across a refill.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are built in code rather than inflated. A recycled view already carries its
            // holder as a tag, so the styling is applied only once per view.
            if (convertView == null) {
                holder = new ViewHolder();
                TextView textView = new TextView(context);
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding, padding, padding, padding);
                holder.label = textView;
                convertView = textView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            STask.TClass task = classes.get(position);
            // The grade and class names are joined with no separator.
            holder.label.setText(task.gradeName + task.className);

            // The styled text is built but never shown
            String gradeName = String.valueOf(task.gradeName);
            String text = String.format(format, gradeName);
            int length = TextUtils.isEmpty(gradeName) ? 0 : gradeName.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff614c);
            AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(30, true);
            builder.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(textSize, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return convertView;
        }

        class ViewHolder {
            public TextView label;
        }
    }

    /**
     * Called by the back key and, through TaskDetailBackListener, by the title's left button.
     * RESULT_OK with task_id tells TaskListActivity to drop that task from its adapter.
     * RESULT_CANCELED leaves that list unchanged.
     */
    @Override
    public void onBackPressed() {
        if (taskGot) {
            Intent intent = new Intent();
            intent.putExtra("task_id", taskId);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
