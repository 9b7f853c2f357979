/*
 * Shows a confirmation screen for buying one product, taken from the launching intent's "product"
 * extra. It shows the product's image, title and prices, lets the user change the quantity, and
 * fetches the default shipping address with a GET request. When the user buys, it POSTs an order
 * with the quantity, the rounded total, the address id and the leave-word text. Child screens for
 * adding or managing addresses return a replacement address through onActivityResult. PayHandler
 * holds the activity weakly, turns a payment result string into a toast, and can set the paid
 * flag.
 */
package com.norvero.schoolmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseFragmentActivity;
import com.common.pay.PayResult;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.AddressInfo;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.Product;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class OrderConfirmActivity extends BaseFragmentActivity {
    static final String TAG = OrderConfirmActivity.class.getSimpleName();
    LoadingDialog loadingDialog;
    /**
     * Stays null until it is set through onActivityResult or from outside this class; buyNow
     * refuses to order while it is null, and addOrResetAddress uses it to choose between the add
     * screen and the manage screen.
     */
    AddressInfo selectedAddress;
    ToastHelper toastHelper;
    private TextView addAddressHint;
    private TextView consigneesView;
    private TextView phoneView;
    private TextView addressView;
    private TextView amountView;
    private TextView dynamicAmountView;
    private EditText leaveWordEdit;
    private TextView singleFeeView;
    private TextView totalFeeView;
    /**
     * Starts at 1 and minusOne never lets it go below 1; addOne has no upper bound.
     */
    private int quantity = 1;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Product product;
    /**
     * A format with one slot that takes a price already formatted to two decimals, for example
     * "37.50".
     */
    private String priceFormat;
    /**
     * Only PayHandler sets this to true, on the "9000" status; nothing here sets it back to false.
     */
    private boolean paid = false;
    private Handler handler;

    /**
     * Hides the right-hand title button and gives the left listener this activity.
     */
    private void initTitle() {
        final TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.order_confirm);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new OrderConfirmCloseListener(this));
    }

    private void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void initViews() {
        final ImageView imageView = (ImageView) findViewById(R.id.iv_product);
        final TextView productTitleView = (TextView) findViewById(R.id.tv_product_title);
        final TextView currentPriceView = (TextView) findViewById(R.id.tv_discount_price);
        final TextView originalPriceView = (TextView) findViewById(R.id.tv_price);

        // product must already be set, so onCreate reads the extra before it calls this method.
        imageLoader.displayImage(product.getImgUrl(), imageView, displayOptions, null, null);
        productTitleView.setText(product.productTitle);
        currentPriceView.setText(String.format(priceFormat, String.format("%.2f", product.getDiscountPrice())));
        originalPriceView.setText(String.format(priceFormat, String.format("%.2f", product.getPrice())));
        // setFlags replaces all existing paint flags, so anti-aliasing is turned back on in the
        // next line.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceView.getPaint().setAntiAlias(true);

        addAddressHint = (TextView) findViewById(R.id.tv_hint_add_address);
        consigneesView = (TextView) findViewById(R.id.tv_consignees);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        addressView = (TextView) findViewById(R.id.tv_address);

        amountView = (TextView) findViewById(R.id.tv_amount);
        dynamicAmountView = (TextView) findViewById(R.id.tv_amount_dynamic);
        leaveWordEdit = (EditText) findViewById(R.id.et_leave_word);
        // The watcher gets this activity, the field and 120.
        leaveWordEdit.addTextChangedListener(new MaxLengthTextWatcher(this, leaveWordEdit, 120));

        singleFeeView = (TextView) findViewById(R.id.tv_single_fee);
        totalFeeView = (TextView) findViewById(R.id.tv_total_fee);
        // Runs last because refreshPrices writes to the views assigned just above.
        refreshPrices();
    }

    /**
     * The fee is the discount price times the quantity; for example, 12.5 × 3 formats as "37.50".
     * The single and total fee fields show the same value, because nothing else is added to the
     * total.
     */
    private void refreshPrices() {
        amountView.setText("x" + quantity);
        dynamicAmountView.setText(String.valueOf(quantity));

        String single = String.format("%.2f", product.getDiscountPrice() * quantity);
        singleFeeView.setText(String.format(priceFormat, single));
        totalFeeView.setText(String.format(priceFormat, single));
    }

    /**
     * getAddress(1) builds the JSON query. Setting the cache expiry to 0 makes every call reach
     * the server instead of a cached GET response. AddressInfoCallback receives this activity and
     * handles the reply.
     */
    private void loadDefaultAddress() {
        final String json = MallParamsBuilder.getInstance(this).getAddress(1);
        final String url = ApiUrls.getBaseUrl() + "A3009";
        HttpUtils httpHelper = new HttpUtils();
        httpHelper.configCurrentHttpCacheExpiry(0);
        final RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        httpHelper.send(HttpRequest.HttpMethod.GET, url, params, new AddressInfoCallback(this));
    }

    /**
     * Does nothing while no address is set, so the add-address hint stays visible. The four
     * address parts are joined with no separators.
     */
    final void showAddress() {
        if (selectedAddress != null) {
            addAddressHint.setVisibility(View.GONE);
            consigneesView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);

            final String format = getString(R.string.format_consignees);
            consigneesView.setText(String.format(format, selectedAddress.getReceiverName()));
            phoneView.setText(selectedAddress.getPhoneId());
            addressView.setText(selectedAddress.getProvince() + selectedAddress.getCity() + selectedAddress.getArea() + selectedAddress.getAddr());
        }
    }

    /**
     * Relies on buyNow having checked that selectedAddress is set.
     */
    private void submitOrder() {
        final double price = product.getDiscountPrice() * quantity;
        final BigDecimal bd = new BigDecimal(price);
        // The double product can be slightly off: 19.9 × 3 comes out just below 59.7. new
        // BigDecimal(double) keeps that exact binary value, and HALF_UP rounding at scale 2 turns
        // it into 59.70 before it is sent.
        final double totalPrice = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        final String messageWord = leaveWordEdit.getText().toString().trim();
        final String json = MallParamsBuilder.getInstance(this).createOrder(product.productId,
                quantity, totalPrice, selectedAddress.shipAddressId,
                product.lastSnapshotId, product.category, messageWord);
        final String url = ApiUrls.getBaseUrl() + "A3011";
        HttpUtils httpHelper = new HttpUtils();
        httpHelper.configCurrentHttpCacheExpiry(0);
        final RequestParams params = new RequestParams();
        // Sent as a form body parameter of the POST, unlike the query-string parameter in
        // loadDefaultAddress.
        params.addBodyParameter("json", json);
        httpHelper.send(HttpRequest.HttpMethod.POST, url, params, new OrderSubmitCallback(this));
    }


    private boolean isPaid() {
        return paid;
    }

    /**
     * Null-checked so it can be called whether or not the dialog exists.
     */
    final void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void addOne(View view) {
        quantity++;
        refreshPrices();
    }

    /**
     * Request codes 100 and 101 are the ones onActivityResult matches. The manage screen receives
     * operation_type 0.
     */
    public void addOrResetAddress(View view) {
        if (selectedAddress == null) {
            startActivityForResult(new Intent(this, AddressAddActivity.class), 100);
        } else {
            final Intent intent = new Intent(this, AddressManageActivity.class);
            intent.putExtra("operation_type", 0);
            startActivityForResult(intent, 101);
        }
    }

    public void buyNow(View view) {
        if (selectedAddress == null) {
            toastHelper.show(R.string.hint_add_address);
            return;
        }

        submitOrder();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_mall_order_confirm);
    }

    /**
     * Decrements first and then clamps, so pressing this at 1 goes to 0 and straight back to 1.
     */
    public void minusOne(View view) {
        quantity--;
        if (quantity <= 1) {
            quantity = 1;
        }
        refreshPrices();
    }

    /**
     * Both request codes read the same "address" extra. A null Intent leaves the previous address
     * in place. showAddress runs after any RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    selectedAddress = data.getParcelableExtra("address");
                }
            } else if (requestCode == 101) {
                if (data != null) {
                    selectedAddress = data.getParcelableExtra("address");
                }
            }
            showAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: priceFormat, product and displayOptions must be set before initViews uses
        // them, and the address request starts last, once the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        final ColorDrawable colorDrawable = new ColorDrawable(-855310);
        // One colour placeholder covers loading, an empty URL and failure. RGB_565 stores 2 bytes
        // per pixel instead of ARGB_8888's 4.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        product = getIntent().getParcelableExtra("product");
        loadingDialog = new LoadingDialog(this);
        toastHelper = new ToastHelper(this);
        handler = new PayHandler(this);

        priceFormat = getString(R.string.format_yuan);

        initTitle();
        initViews();
        loadDefaultAddress();
    }

    /**
     * Static and weakly referencing the activity, so a queued message does not keep a finished
     * activity alive.
     */
    private static class PayHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the activity has already been collected.
            if (activityRef.get() != null) {

                switch (msg.what) {
                    case 1: {

                        // what 1 expects obj to be the raw result string that PayResult parses.
                        PayResult payResult = new PayResult((String) msg.obj);

                        Logger.log(OrderConfirmActivity.TAG, "pay result=" + payResult.toString());

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(activityRef.get(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                            // The cast holds because onCreate builds this handler with an
                            // OrderConfirmActivity.
                            OrderConfirmActivity orderConfirmActivity = (OrderConfirmActivity) activityRef.get();
                            // The check means paid only ever moves from false to true.
                            if (!orderConfirmActivity.isPaid()) {
                                orderConfirmActivity.setPaid(true);
                            }
                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            // "8000"代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(activityRef.get(), R.string.wait_pay_confirm, Toast.LENGTH_SHORT).show();
                                // Logs the status next to the localized message, for results that
                                // are neither "9000" nor failures.
                                Logger.log(OrderConfirmActivity.TAG, activityRef.get().getString(R.string.wait_pay_confirm) + " result status[" + resultStatus + "]");
                            } else {
                                // 其他值判断为支付失败
                                Toast.makeText(activityRef.get(), R.string.pay_failure, Toast.LENGTH_SHORT).show();
                                // Any status other than "9000" or "8000", including null, takes
                                // this branch.
                                Logger.log(OrderConfirmActivity.TAG, activityRef.get().getString(R.string.pay_failure) + " result status[" + resultStatus + "]");
                            }
                        }
                        break;
                    }
                    // Message codes other than 1 are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
