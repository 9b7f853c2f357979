/*
 * Lists recharge products and starts a purchase for the product the user picks. onCreate builds
 * the list, then loadProducts fetches the catalog, which RechargeListLoadCallback passes to
 * parseProducts. onBuy calls createOrder, whose order reply goes to AliPayOrderCallback.
 * PayRunnable runs the Alipay PayTask and sends the raw result to PayResultHandler on the main
 * thread; the handler toasts the outcome and records success, so onBackPressed can return
 * RESULT_OK.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseFragmentActivity;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.homeworkhelper.entity.Product;
import com.norvero.homeworkhelper.pay.PayResult;
import com.norvero.homeworkhelper.request.HomeworkUrls;
import com.norvero.homeworkhelper.request.RequestBuilder;
import com.norvero.homeworkhelper.view.ProductListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeListActivity extends BaseFragmentActivity implements ProductListAdapter.ProductActionListener{

    static final String TAG = RechargeListActivity.class.getSimpleName();
    private ProductListAdapter productAdapter;
    private List<Product> products;
    Dialog dialog;

    /**
     * Static so the static PayResultHandler can reach it; each onCreate replaces it with a helper
     * bound to the newest instance.
     */
    private static ToastHelper toaster;

    /**
     * Only ever set to true; onBackPressed turns it into RESULT_OK for the caller.
     */
    private boolean paySuccess = false;

    private Handler payHandler;

    void parseProducts(JSONObject resp) throws JSONException {
        if (resp != null) {
            // "list" is required: getJSONArray throws JSONException when it is missing, before
            // products changes.
            JSONArray jsonArray = resp.getJSONArray("list");
            Gson gson = new Gson();
            List<Product> prods = gson.fromJson(jsonArray.toString(), new ProductListTypeToken(this).getType());
            // Items are appended to the list created by initList, so initList must run first, as
            // it does in onCreate ahead of loadProducts.
            products.addAll(prods);
            productAdapter.notifyDataSetChanged();
        }
    }

    private void createOrder(String prodId) {
        // Builds the purchase request JSON for the chosen product id and sends it to endpoint code
        // A6025.
        String jsonStr = RequestBuilder.getInstance(getApplicationContext()).queryDousBuy(prodId);
        // send request
        String url = HomeworkUrls.getBaseUrl() + "A6025";
        Logger.log(TAG, "url=" + url);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonStr);

        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 makes the request fetch a fresh reply rather than reuse a cached
        // one.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, params, new AliPayOrderCallback(this));
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so this runnable must run off the main
     * thread; the result string returns to the main thread as a message with what set to 1.
     */
    class PayRunnable implements Runnable {

        private String payInfo;

        public PayRunnable(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            // build paytask object
            PayTask aliPay = new PayTask(RechargeListActivity.this);

            // get payment result
            String result = aliPay.pay(payInfo);

            // message to update ui
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // payHandler is bound to the main looper in onCreate, so the result is handled there.
            payHandler.sendMessage(msg);

        }
    }

    private void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    private void initTitleBar() {
        // Back title
        TextView titleTv = (TextView) findViewById(AppResources.Id.tv_title);
        titleTv.setText(AppResources.Str.recharge_dous);
        ((Button) findViewById(AppResources.Id.btn_title_left)).setOnClickListener(new RechargeListBackListener(this));
    }

    private void initList() {
        products = new ArrayList<Product>();
        productAdapter = new ProductListAdapter(this, products);
        productAdapter.setActionListener(this);
        ListView listView = (ListView) findViewById(AppResources.Id.list_view);
        listView.setAdapter(productAdapter);
    }

    private void loadProducts() {
        String jsonStr = RequestBuilder.getInstance(getApplicationContext()).buildEmptyRequest();
        // send request
        String url = HomeworkUrls.getBaseUrl() + "A6024";
        Logger.log(TAG, "url=" + url);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", jsonStr);

        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RechargeListLoadCallback(this));
    }

    private boolean isPaySuccess() {
        return paySuccess;
    }

    @Override
    public void onBuy(String prodId) {
        createOrder(prodId);
    }

    /**
     * sets RESULT_OK if a payment succeeded
     */
    @Override
    public void onBackPressed() {
        if (paySuccess) {
            setResult(RESULT_OK);
        }
        // finish is called directly instead of super.onBackPressed, so the result set just above
        // is the one the caller receives.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_recharge_list);
        toaster = new ToastHelper(this);
        // Created on the main thread in onCreate, so messages from PayRunnable are handled on the
        // main thread.
        payHandler = new PayResultHandler(this);
        initTitleBar();
        initList();
        // initList must come before loadProducts, since the reply is appended to the list initList
        // creates.
        loadProducts();
    }

    /**
     * Safe to call when no dialog was ever created or when it is already hidden.
     */
    final void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private static class PayResultHandler extends Handler {
        /**
         * Holding the activity only weakly lets it be collected; handleMessage then returns early
         * without touching the UI.
         */
        private final WeakReference<Activity> activityRef;

        public PayResultHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // get payment result
                    PayResult payResult = new PayResult((String) msg.obj);
                    Logger.log(TAG, "pay result=" + payResult.toString());

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activityRef.get(), AppResources.Str.pay_success, Toast.LENGTH_SHORT).show();
                        RechargeListActivity activity = (RechargeListActivity) activityRef.get();
                        // Sets the flag only if it is still false; later successes leave it true.
                        if (!activity.isPaySuccess()) {
                            activity.setPaySuccess(true);
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The waiting and failure messages go through the static toaster,
                            // while the success message uses Toast with the activity from the weak
                            // reference.
                            toaster.showTextRes(AppResources.Str.wait_pay_confirm);
                            Logger.log(TAG, activityRef.get().getString(AppResources.Str.wait_pay_confirm) +
                                    " result status[" + resultStatus + "]");
                        } else {
                            // 其他值视为支付失败
                            toaster.showTextRes(AppResources.Str.pay_failure);
                            Logger.log(TAG, activityRef.get().getString(AppResources.Str.pay_failure) +
                                    " result status[" + resultStatus + "]");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
