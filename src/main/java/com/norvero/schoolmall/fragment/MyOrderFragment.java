/*
 * Pull-to-refresh list of the user's orders, filtered by the status argument, plus the order
 * actions the list adapter raises: cancel or return with a reason, confirm receipt, and pay. Each
 * server call builds a JSON string through MallParamsBuilder and sends it with xUtils, handing the
 * reply to a callback object that holds this fragment. Cancel and return reasons live in static
 * arrays shared by all instances; they are requested in onCreate, and again on demand while still
 * missing. Alipay results come back through PayResultHandler, which shows a toast for each result
 * code.
 */
package com.norvero.schoolmall.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseFragment;
import com.common.pay.PayResult;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolmall.AppResources;
import com.norvero.schoolmall.OrderDetailActivity;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.Order;
import com.norvero.schoolmall.widget.OrderAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, OrderCancelDialogFragment.OnOptionSelectedListener,
        OrderAdapter.OrderActionListener {
    /**
     * Package-visible so the callback classes can log under this tag.
     */
    static final String logTag = MyOrderFragment.class.getSimpleName();

    /**
     * Static, so once filled they serve every instance; while cancelReasons is null,
     * onStatusChange requests the reasons instead of opening the dialog.
     */
    static String[] cancelReasons;
    static String[] returnReasons;

    PullToRefreshListView listView;
    OrderAdapter orderAdapter;

    /**
     * Backing list for orderAdapter, which is built over this same list object.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Page sent with the next list request; pull-down and reload reset it to 1, while pull-up
     * sends the current value as it is.
     */
    int pageNo = 1;
    private boolean hasLoaded = false;
    /**
     * Order filter taken from the status argument and sent with every list request; null when no
     * arguments were given.
     */
    private String status;
    /**
     * Built in onCreate, so pay results are handled on the thread that ran onCreate.
     */
    private Handler payHandler;

    ToastHelper toaster;
    LoadingDialog loadingDialog;

    /**
     * Mode BOTH enables pull-down for the first page and pull-up for the next; the empty view
     * shows when the list has no rows.
     */
    private void initListView(View container) {
        listView = (PullToRefreshListView) container.findViewById(AppResources.IdResources.pull_refresh_list);
        TextView empty = (TextView) container.findViewById(AppResources.IdResources.empty_view);

        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(empty);

        ListView lv = listView.getRefreshableView();
        orderAdapter = new OrderAdapter(getActivity(), orders);
        orderAdapter.setListener(this);
        lv.setAdapter(orderAdapter);

        lv.setOnItemClickListener(this);
    }

    private void initViews() {
    }

    /**
     * 请求订单的相关原因
     *
     * @param type
     */
    private void requestOrderReason(final String type) {
        // type is sent as given (onCreate and onStatusChange ask for 3 and 4), and
        // FilterOptionsCallback receives it with the reply.
        String json = MallParamsBuilder.getInstance(
                getActivity()).orderReason(type);
        String url = ApiUrls.getBaseUrl() + "A3015";
        RequestParams params = new RequestParams();
        // Form-encoded POST with the whole request carried in the single json field; the status
        // and pay requests use the same shape.
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", json);
        Logger.info(logTag, "url=" + url);
        HttpUtils h = new HttpUtils();
        h.configCurrentHttpCacheExpiry(0);
        h.send(HttpRequest.HttpMethod.POST, url, params,
                new FilterOptionsCallback(this, type));
    }

    /**
     * 修改订单状态
     *
     * @param orderNo 订单编号
     * @param status  需要修改为的状态, 确认收货时 07
     * @param reason  修改原因
     */
    final void resetOrderStatus(final String orderNo, final String status, final String reason) {
        // Called by ConfirmReceivedListener with an empty reason and by onOptionSelected with the
        // chosen reason; OrderActionCallback keeps orderNo and status for handling the reply.
        String json = MallParamsBuilder.getInstance(getActivity()).resetOrderStatus(orderNo, status, reason);
        String url = ApiUrls.getBaseUrl() + "A3014";
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", json);
        Logger.info(logTag, "url=" + url);
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new OrderActionCallback(this, orderNo, status));
    }

    /**
     * Fetches the payment parameters for one order; PayParamsCallback handles the reply.
     */
    private void requestPayParams(String orderNo) {
        String json = MallParamsBuilder.getInstance(getActivity())
                .loadPayParams(orderNo);
        String url = ApiUrls.getBaseUrl() + "A3020";
        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", json);
        Logger.info(logTag, "url=" + url);
        HttpUtils h = new HttpUtils();
        h.configCurrentHttpCacheExpiry(0);
        h.send(HttpRequest.HttpMethod.POST, url,
                params, new PayParamsCallback(this));
    }

    /**
     * 加载订单列表
     *
     * @param pullDown
     */
    private void loadOrders(final boolean pullDown) {
        // Unlike the POST calls, the list request sends json as a query parameter on a GET;
        // pullDown goes to OrderListCallback so a first-page reply can be told apart from a
        // next-page load.
        String json = MallParamsBuilder.getInstance(getActivity()).loadOrder(status, pageNo);
        String url = ApiUrls.getBaseUrl() + "A3013";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        Logger.info(logTag, "url=" + url);
        HttpUtils h = new HttpUtils();
        h.configCurrentHttpCacheExpiry(0);
        h.send(HttpRequest.HttpMethod.GET, url, params,
                new OrderListCallback(this, pullDown));
    }

    /**
     * The null check covers calls made before onCreate has created loadingDialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Stamps the refresh header with the current date and time, resets to page 1 and reloads with
     * pullDown true.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        this.pageNo = 1;
        loadOrders(true);
    }

    /**
     * Callback from OrderCancelDialogFragment: args must carry order_id and status, as the
     * org_args bundle built in onStatusChange does, and the picked reason is sent along with them.
     */
    @Override
    public void onOptionSelected(String reason, Bundle args) {
        // 取消
        resetOrderStatus(args.getString("order_id"), args.getString("status"), reason);
    }

    @Override
    public void onStatusChange(String orderNo, String orderStatus) {
        // Confirming receipt skips the reason dialog and asks for confirmation instead.
        if (orderStatus.equals("07")) { //"07" 确认收货
            showConfirmDialog(orderNo, orderStatus);
            return;
        }
        // The reasons are requested again and this tap opens no dialog.
        if (cancelReasons == null) {
            Logger.warn(logTag, "no reasons loaded, load again");
            requestOrderReason("3");
            requestOrderReason("4");
            return;
        }
        // b carries the order identity through the dialog under org_args, while args carries the
        // list of reasons.
        Bundle b = new Bundle();
        b.putString("order_id", orderNo);
        b.putString("status", orderStatus);
        OrderCancelDialogFragment dialog = new OrderCancelDialogFragment();
        Bundle args = new Bundle();
        //根据订单状态来判断取消，还是退货
        if (orderStatus.equals("10")) {
            args.putStringArray("data", returnReasons);
        } else {
            args.putStringArray("data", cancelReasons);
        }
        args.putBundle("org_args", b);
        dialog.setArguments(args);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), "tag");
    }

    /**
     * Reloads with the current pageNo and pullDown false; the page number is not advanced here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadOrders(false);
    }

    public void showConfirmDialog(final String orderNo,
                                  final String status) {
        View v = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutResources.dialog_alert, null, false);
        TextView content = (TextView) v.findViewById(AppResources.IdResources.dialog_content);
        Button cancel = (Button) v.findViewById(AppResources.IdResources.btn_negative);
        Button confirm = (Button) v.findViewById(AppResources.IdResources.btn_positive);
        content.setText(AppResources.StringResources.hint_confirm_received);
        cancel.setText(android.R.string.yes);
        confirm.setText(android.R.string.no);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView because the AlertDialog installs its own content when
        // shown, which would replace the custom view.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is two thirds of the screen, e.g. 1080 px gives 720 px.
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        window.setAttributes(params);
        // btn_negative, labelled with android.R.string.yes, confirms receipt; btn_positive only
        // closes the dialog.
        cancel.setOnClickListener(new ConfirmReceivedListener(this, dialog, orderNo, status));
        confirm.setOnClickListener(new CancelDialogListener(this, dialog));
    }

    /**
     * Does nothing until initListView has created the adapter.
     */
    public void refreshOrderStatus(String orderNo, String status) {
        if (orderAdapter != null) {
            orderAdapter.updateOrderStatus(orderNo, status);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toaster = new ToastHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        setSyncEnabled(false);
        Bundle args = getArguments();
        if (args != null) {
            status = args.getString("status");
        }

        // Requested only while the static arrays are still empty from earlier instances.
        if (cancelReasons == null) {
            requestOrderReason("3");
            requestOrderReason("4");
        }

        // The handler holds the activity only weakly, so a pay result that arrives after the
        // activity is gone is dropped.
        payHandler = new PayResultHandler(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutResources.fragment_my_order, container, false);
        initListView(v);
        initViews();
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fast repeat taps are ignored so the detail screen is not opened twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Order o = (Order) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_id", o.orderId);    // 订单ID
        startActivityForResult(intent, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page load once the list view exists; pageNo is still 1 from its initializer.
        loadOrders(false);
    }

    @Override
    public void payNow(String orderNo) {
        requestPayParams(orderNo);
    }

    /**
     * Same as a pull-down but without the header label: page 1, with pullDown true.
     */
    public void reload() {
        this.pageNo = 1;
        loadOrders(true);
    }

    /**
     * Runs the blocking Alipay pay call and posts the raw result string to payHandler with what =
     * 1, so the result is handled on payHandler's thread.
     */
    class PayRunnable implements Runnable {
        private String payInfo;

        /**
         * @param payInfo 订单信息
         */
        public PayRunnable(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void run() {

            // 构造PayTask 对象
            PayTask alipay = new PayTask(getActivity());
            // 调用支付接口，获取支付结果
            String result = alipay.pay(payInfo);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    }

    /**
     * Static with a WeakReference so pending messages do not keep the activity alive; messages
     * that arrive after it is collected are ignored.
     */
    private static class PayResultHandler extends Handler {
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
                    PayResult result = new PayResult((String) msg.obj);
                    Logger.info(logTag, "pay result=" + result.toString());

                    String resultStatus = result.getResultStatus();
                    // 9000 shows pay_success; 8000 shows wait_pay_confirm and is logged; any other
                    // status shows pay_failure and is logged.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activityRef.get(), AppResources.StringResources.pay_success, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activityRef.get(), AppResources.StringResources.wait_pay_confirm, Toast.LENGTH_SHORT).show();
                        Logger.info(logTag, activityRef.get().getString(AppResources.StringResources.wait_pay_confirm) + " result status["
                                + resultStatus + "]");
                    } else {
                        Toast.makeText(activityRef.get(), AppResources.StringResources.pay_failure, Toast.LENGTH_SHORT).show();
                        Logger.info(logTag, activityRef.get().getString(AppResources.StringResources.pay_failure) + " result status["
                                + resultStatus + "]");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
