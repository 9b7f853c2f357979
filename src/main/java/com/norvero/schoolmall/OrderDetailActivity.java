/*
 * Shows one order, fetched by the id in the launching intent, and offers the actions its status
 * allows. onCreate prepares views and format strings, then requests two reason lists and the order
 * detail. The responses go to callback objects that receive this activity, and bindOrderInfo fills
 * the views and sets orderStatus, from which updateActionButtons picks the visible buttons.
 * Cancel, return and confirm taps pass through handleStatusAction to a reason dialog or a yes/no
 * dialog and end in resetOrderStatus. Payment results travel from PayRunnable through payHandler
 * to PayResultHandler, which calls markPaid only while the paid flag is still false.
 */
package com.norvero.schoolmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseFragmentActivity;
import com.common.pay.PayResult;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.schoolmall.api.ApiUrls;
import com.norvero.schoolmall.entity.AddressInfo;
import com.norvero.schoolmall.entity.MallParamsBuilder;
import com.norvero.schoolmall.entity.Order;
import com.norvero.schoolmall.fragment.OrderCancelDialogFragment;
import com.norvero.schoolmall.widget.TimeLineAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseFragmentActivity
    implements FilterDialogFragment.OnFilterSelectedListener,
    OrderCancelDialogFragment.OnOptionSelectedListener {

  /**
   * Log tag, also read by the static PayResultHandler, which has no activity fields of its own.
   */
  static final String TAG = OrderDetailActivity.class.getSimpleName();

  private ImageView productImageView;
  private TextView productTitleView;
  private TextView discountPriceView;
  private TextView priceView;
  private TextView logisticsView;
  private TextView expireRangeView;
  private TextView statusView;
  private TextView consigneesView;
  private TextView phoneView;
  private TextView addressView;
  private TextView amountView;
  private TextView totalFeeView;
  private TextView leaveWordView;
  private TextView orderNumberView;

  private Button cancelButton;
  private Button confirmButton;
  private Button refundButton;
  private Button returnButton;
  private Button btnPayNow;

  /**
   * Id of the displayed order, set only by bindOrderInfo; the action handlers read this field, so
   * they depend on the detail having been bound first.
   */
  private String orderId;
  /**
   * Format strings loaded in onCreate and used by bindOrderInfo and onActivityResult, so they must
   * be set before any response is bound.
   */
  private String priceFormat;
  private String addressFormat;
  private String consigneesFormat;
  /**
   * Seller phone read with optString, so it is an empty string when the response lacks it;
   * contactSeller and onFilterSelected both use it.
   */
  private String sellerPhone;
  private View bottomLayout;
  private ListView listView;

  /**
   * Request code for AddressManageActivity, matched again in onActivityResult.
   */
  final static int ACTION_ADD_ADDRESS = 101;

  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions displayOptions;
  /**
   * Reason lists offered in the reason dialog; null until filled, and handleStatusAction tests
   * only reasons for null.
   */
  String[] reasons;
  String[] returnReasons;
  /**
   * Status code last bound from the server or set by markPaid; updateActionButtons reads it to
   * choose the buttons.
   */
  String orderStatus;
  /**
   * Set by markPaid so that a repeated success message from the payment handler does not trigger
   * another status change and reload.
   */
  private boolean paid = false;

  /**
   * 加载页面
   */
  LoadingDialog loadingDialog;

  /**
   * 提示
   */
  ToastHelper hintHelper;
  /**
   * 处理支付结果通知
   */
  private Handler payHandler;

  /**
   * Hides the right title item; the left listener receives this activity.
   */
  private void initTitleBar() {
    TitleView titleView = (TitleView) findViewById(R.id.title_view);
    titleView.setTitle(R.string.order_detail);
    titleView.setRightVisibility(View.INVISIBLE);
    titleView.setLeftListener(new OrderDetailCloseListener(this));
  }

  private void initViews() {
    productImageView = (ImageView) findViewById(R.id.iv_product);
    productTitleView = (TextView) findViewById(R.id.tv_product_title);
    discountPriceView = (TextView) findViewById(R.id.tv_discount_price);
    priceView = (TextView) findViewById(R.id.tv_price);
    // Strikes through the original price so it reads as crossed out beside the discounted price.
    priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    priceView.getPaint().setAntiAlias(true);
    logisticsView = (TextView) findViewById(R.id.tv_logistics);
    expireRangeView = (TextView) findViewById(R.id.tv_expire_range);
    statusView = (TextView) findViewById(R.id.tv_hint_status);
    consigneesView = (TextView) findViewById(R.id.tv_consignees);
    phoneView = (TextView) findViewById(R.id.tv_phone_number);
    addressView = (TextView) findViewById(R.id.tv_address);
    amountView = (TextView) findViewById(R.id.tv_amount);
    leaveWordView = (TextView) findViewById(R.id.tv_leave_word);
    totalFeeView = (TextView) findViewById(R.id.tv_total_fee);
    orderNumberView = (TextView) findViewById(R.id.tv_order_number);
    listView = (ListView) findViewById(R.id.list_view);

    bottomLayout = findViewById(R.id.layout_bottom);
    cancelButton = (Button) findViewById(R.id.btn_cancel);
    confirmButton = (Button) findViewById(R.id.btn_confirm_received);
    refundButton = (Button) findViewById(R.id.btn_refund);
    returnButton = (Button) findViewById(R.id.btn_apply_return_goods);
    btnPayNow = (Button) findViewById(R.id.btn_pay_now);
  }

  /**
   * 发起支付
   */
  private void requestPayment(String orderId) {
    // Sends the server-built JSON as the form field "json" in a POST. Cache expiry 0 keeps xUtils
    // from serving a stored response, and the reply goes to OrderPayCallback with this activity.
    String json = MallParamsBuilder.getInstance(this).loadPayParams(orderId);
    String url = ApiUrls.getBaseUrl() + "A3020";
    RequestParams params = new RequestParams();
    params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    params.addBodyParameter("json", json);
    Logger.i(TAG, "url=" + url);
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCurrentHttpCacheExpiry(0);
    httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new OrderPayCallback(this));
  }

  /**
   * 更新订单状态
   */
  final void updateActionButtons() {
    // A null or empty status leaves every button as it was. "01" shows cancel and pay now, "02"
    // only refund, "03" confirm and return goods.
    if (!TextUtils.isEmpty(orderStatus)) {
      statusView.setText(Order.Status.findNameByCode(this, orderStatus));

      if (orderStatus.equals("01")) {
        bottomLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        returnButton.setVisibility(View.GONE);
        btnPayNow.setVisibility(View.VISIBLE);
        return;
      }
      if (orderStatus.equals("02")) {
        bottomLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.GONE);
        btnPayNow.setVisibility(View.GONE);
        return;
      }
      if (orderStatus.equals("03")) {
        bottomLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.VISIBLE);
        btnPayNow.setVisibility(View.GONE);
        return;
      }
      // Any other code, for example "10", hides the whole bottom bar.
      bottomLayout.setVisibility(View.GONE);
      cancelButton.setVisibility(View.GONE);
      confirmButton.setVisibility(View.GONE);
      returnButton.setVisibility(View.GONE);
      btnPayNow.setVisibility(View.GONE);
    }
  }

  private boolean isPaid() {
    return paid;
  }

  final void dismissProgress() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Sets "02" locally so the buttons switch at once, then reloads the detail so the server's
   * status replaces this value once bindOrderInfo runs.
   */
  private void markPaid(boolean paid) {
    this.paid = paid;
    orderStatus = "02";
    updateActionButtons();
    loadOrderDetail(orderId);
  }

  /**
   * GET request with the JSON in the query string; it takes the id as a parameter because onCreate
   * calls it before the orderId field is set.
   */
  private void loadOrderDetail(String orderId) {
    String json = MallParamsBuilder.getInstance(this).loadOrderDetail(orderId);
    String url = ApiUrls.getBaseUrl() + "A3012";
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCurrentHttpCacheExpiry(0);
    RequestParams params = new RequestParams();
    params.addQueryStringParameter("json", json);
    httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new OrderDetailLoadCallback(this));
  }

  /**
   * The reason is the code chosen in the reason dialog; status is also handed to the callback so
   * it knows which change was requested.
   */
  final void resetOrderStatus(String orderId, String status, String reason) {
    String json = MallParamsBuilder.getInstance(this).resetOrderStatus(orderId, status, reason);
    String url = ApiUrls.getBaseUrl() + "A3014";
    RequestParams params = new RequestParams();
    params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    params.addBodyParameter("json", json);
    Logger.i(TAG, "url=" + url);
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCurrentHttpCacheExpiry(0);
    httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
        new OrderDetailUpdateCallback(this, status));
  }

  /**
   * Gson parses the array's text into the list type supplied by TimeLineListTypeToken. A null or
   * empty array only logs a warning and leaves the list's current adapter in place.
   */
  void showTimeLine(JSONArray timelines) {
    if (timelines != null && timelines.length() > 0) {
      Gson json = new Gson();
      Type type = new TimeLineListTypeToken(this).getType();
      List data = json.fromJson(timelines.toString(), type);
      TimeLineAdapter adapter = new TimeLineAdapter(this, data);
      listView.setAdapter(adapter);
    } else {
      Logger.w(TAG, "no time lines found");
    }
  }

  /**
   * getString, getInt and getDouble throw JSONException when a key is missing, so binding stops
   * partway with earlier views already updated; the optString fields fall back to an empty string.
   */
  void bindOrderInfo(JSONObject data) throws JSONException {
    // 收件人信息
    String consignees = data.getString("receiverName");
    String phone = data.getString("phoneId");
    String province = data.getString("province");
    String city = data.getString("city");
    String area = data.getString("area");
    String address = data.getString("addr");
    consigneesView.setText(String.format(consigneesFormat, consignees));
    phoneView.setText(phone);
    // Parts are joined with no separator, e.g. "A" + "B" + "C" + "12 Road" gives "ABC12 Road".
    address = province + city + area + address;
    addressView.setText(String.format(addressFormat, address));
    // 订单商品信息
    orderId = data.getString("orderId");
    String productId = data.getString("productId");
    String productTitle = data.getString("productTitle");
    String imgUrls = data.getString("imgUrl");
    // Only the first of the comma-separated URLs is shown: "a.jpg,b.jpg" gives "a.jpg", and a
    // value with no comma is used whole.
    String imgUrl = imgUrls.split(",")[0];
    String categoryType = data.getString("category");
    double price = data.getDouble("price");
    double discountPrice = data.getDouble("discountPrice");
    int amount = data.getInt("num");
    double total = data.getDouble("amount");
    // 订单状态信息
    orderStatus = data.getString("orderStatus");
    // The buttons are refreshed as soon as the status is read, before the remaining views are
    // filled.
    updateActionButtons();
    String userNotes = data.optString("msg");
    sellerPhone = data.optString("sellerPhoneId");

    imageLoader.displayImage(imgUrl, productImageView, displayOptions, null, null);
    productTitleView.setText(productTitle);
    String formattedPrice = String.format("%.2f", discountPrice);
    discountPriceView.setText(String.format(priceFormat, formattedPrice));
    formattedPrice = String.format("%.2f", price);
    priceView.setText(String.format(priceFormat, formattedPrice));
    amountView.setText("x" + amount);
    // The total fee is computed here as num × discountPrice, e.g. 3 × 12.5 = 37.5, shown as
    // "37.50".
    formattedPrice = String.format("%.2f", amount * discountPrice);
    totalFeeView.setText(String.format(priceFormat, formattedPrice));
    leaveWordView.setText(userNotes);
    final String orderNumberFormat = getString(R.string.format_order_number);
    orderNumberView.setText(String.format(orderNumberFormat, orderId));
    String shipType = data.optString("shipType");// 配送方式
    String shipName = data.optString("shipName");
    String shipNumber = data.optString("shipNumber");
    String expireRange = data.optString("expireRange");// 有效日期范围
    // The expiry range appears only when the response carries a non-empty value.
    if (!TextUtils.isEmpty(expireRange)) {
      expireRangeView.setVisibility(View.VISIBLE);
      expireRangeView.setText(expireRange);
    } else {
      expireRangeView.setVisibility(View.GONE);
    }
    // The logistics line needs all three shipping fields; if any one is empty, the line is hidden.
    if (!TextUtils.isEmpty(shipType) && !TextUtils.isEmpty(shipName)
        && !TextUtils.isEmpty(shipNumber)) {
      logisticsView.setVisibility(View.VISIBLE);
      final String logisticsFormat = getString(R.string.format_logistics_info);
      logisticsView.setText(String.format(logisticsFormat, shipType, shipName, shipNumber));
    } else {
      logisticsView.setVisibility(View.GONE);
    }
  }

  /**
   * Posts the reason type and passes it to the callback so each reply can be matched to the type
   * it answers.
   */
  private void submitOrderReason(String type) {
    String json = MallParamsBuilder.getInstance(this).orderReason(type);
    String url = ApiUrls.getBaseUrl() + "A3015";
    RequestParams params = new RequestParams();
    params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    params.addBodyParameter("json", json);
    Logger.i(TAG, "url=" + url);
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCurrentHttpCacheExpiry(0);
    httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new OrderDetailListCallback(this, type));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detail);

    // One drawable serves as the placeholder while loading, for an empty URI and on failure.
    ColorDrawable defaultDrawable = new ColorDrawable(-855310);
    displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable)
        .showImageForEmptyUri(defaultDrawable)
        .showImageOnFail(defaultDrawable)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

    // Read from the "order_id" extra and used directly for the first load; the field of the same
    // name is filled only when the detail is bound.
    String orderId = getIntent().getStringExtra("order_id");
    loadingDialog = new LoadingDialog(this);
    hintHelper = new ToastHelper(this);
    // Created here on the main thread, so PayRunnable can post to it from a worker thread.
    payHandler = new PayResultHandler(this);
    priceFormat = getString(R.string.format_yuan);
    addressFormat = getString(R.string.format_receiver_address);
    consigneesFormat = getString(R.string.format_consignees);
    initTitleBar();
    initViews();

    // Requests go out last, after the views and format strings they fill are ready; both reason
    // types are fetched now so the dialog has data when it is first opened.
    submitOrderReason("3");
    submitOrderReason("4");
    loadOrderDetail(orderId);
  }

  @Override public void onFilterSelected(IFilter item, Bundle args) {
    // "-1" is the cancel item built in contactSeller. Any other code opens the dialer with the
    // seller number, and ACTION_DIAL fills in the number without placing the call.
    if ("-1".equals(item.getCode())) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sellerPhone));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * Opens address management with operation_type 0; the chosen address returns to onActivityResult
   * under ACTION_ADD_ADDRESS.
   */
  public void addOrResetAddress(View view) {
    Intent intent = new Intent(this, AddressManageActivity.class);
    intent.putExtra("operation_type", 0);
    startActivityForResult(intent, ACTION_ADD_ADDRESS);
  }

  /**
   * Cancel passes "10", confirm "07" and return goods "04", each with the orderId field, through
   * handleStatusAction.
   */
  public void cancelOrder(View view) {
    handleStatusAction(orderId, "10");
  }

  public void confirmReceived(View view) {
    handleStatusAction(orderId, "07");
  }

  /**
   * Sends the pay request for the bound order id.
   */
  public void payNow(View view) {
    requestPayment(orderId);
  }

  public void applyReturnGoods(View view) {
    handleStatusAction(orderId, "04");
  }

  /**
   * With a phone number, offers a two-item dialog: code "1" to call and "-1" to cancel; the choice
   * is handled in onFilterSelected.
   */
  public void contactSeller(View view) {
    if (TextUtils.isEmpty(sellerPhone)) {
      hintHelper.show(R.string.hint_no_seller_contact);
    } else {
      final String callFormat = getString(R.string.format_call);
      final ArrayList<DialogItem> data = new ArrayList<>();

      data.add(new DialogItem("1", String.format(callFormat, sellerPhone)));
      data.add(new DialogItem("-1", getString(R.string.cancel)));

      FilterDialogFragment<DialogItem> fragment = new FilterDialogFragment<DialogItem>();
      Bundle args = new Bundle();
      args.putParcelableArrayList("data", data);
      fragment.setArguments(args);
      fragment.show(getSupportFragmentManager(), "tag");
    }
  }

  public void handleStatusAction(String orderId, String actionType) {
    // "07" gets a yes/no dialog; every other action needs a reason picked from a list.
    if (actionType.equals("07")) {
      showConfirmDialog(orderId, actionType);
    } else {
      // While reasons is null, the method only requests both lists again and shows no dialog, so
      // the user must tap again once they arrive.
      if (reasons == null) {
        Logger.e(TAG, "no reasons loaded, load again");
        submitOrderReason("3");
        submitOrderReason("4");
      } else {
        //处理选项弹框
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("status", actionType);
        OrderCancelDialogFragment fragment = new OrderCancelDialogFragment();
        Bundle data = new Bundle();
        // "10" is offered returnReasons, and every other code here is offered reasons.
        if (actionType.equals("10")) {
          data.putStringArray("data", returnReasons);
        } else {
          data.putStringArray("data", reasons);
        }
        // The order id and status ride along under "org_args"; onOptionSelected reads order_id and
        // status from the Bundle it receives to build the status request.
        data.putBundle("org_args", args);
        fragment.setArguments(data);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "tag");
      }
    }
  }

  public void showConfirmDialog(String orderId, String actionType) {
    // Builds a custom yes/no dialog for confirming receipt; only the confirm button's listener
    // receives the order id and action type.
    final View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false);
    final TextView title = (TextView) view.findViewById(R.id.dialog_content);
    final Button confirm = (Button) view.findViewById(R.id.btn_negative);
    final Button cancel = (Button) view.findViewById(R.id.btn_positive);
    title.setText(R.string.hint_confirm_received);
    confirm.setText(android.R.string.yes);
    cancel.setText(android.R.string.no);
    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    // The custom view is set after show() because AlertDialog installs its own layout when first
    // shown, which would replace content set earlier.
    alertDialog.show();
    final Window window = alertDialog.getWindow();
    window.setContentView(view);
    final WindowManager.LayoutParams p = window.getAttributes();
    final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // The dialog takes two thirds of the screen width, e.g. 1080 px wide gives 720 px.
    p.width = displayMetrics.widthPixels * 2 / 3;
    window.setAttributes(p);
    confirm.setOnClickListener(
        new OrderDetailConfirmListener(this, alertDialog, orderId, actionType));
    cancel.setOnClickListener(new OrderDetailDismissListener(this, alertDialog));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Acts only on RESULT_OK for ACTION_ADD_ADDRESS with data. It updates the shown receiver,
    // phone and address from the "address" extra and sends no request.
    if (resultCode == RESULT_OK) {
      if (requestCode == ACTION_ADD_ADDRESS && data != null) {
        AddressInfo address = data.getParcelableExtra("address");
        consigneesView.setText(String.format(consigneesFormat, address.getReceiverName()));
        phoneView.setText(address.getPhoneId());
        addressView.setText(address.getAddr());
        String fullAddress = address.province + address.city + address.area + address.getAddr();
        addressView.setText(String.format(addressFormat, fullAddress));
      }
    }
  }

  @Override
  public void onOptionSelected(String code, Bundle args) {
    String orderId = args.getString("order_id");
    String status = args.getString("status");
    resetOrderStatus(orderId, status, code);
  }

  @Override protected String getPageName() {
    return getString(R.string.a_mall_order_detail);
  }

  /**
   * 解析支付宝相关结果
   */
  private static class PayResultHandler extends Handler {
    /**
     * A weak reference lets a queued message avoid keeping a closed activity alive; handleMessage
     * returns early once it has been cleared.
     */
    private final WeakReference<Activity> activityRef;

    public PayResultHandler(Activity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      if (activityRef.get() == null) return;

      switch (msg.what) {
        case 1: {
          // msg.obj carries the raw result string that PayTask returned.
          PayResult payResult = new PayResult((String) msg.obj);
          Logger.i(TAG, "pay result=" + payResult.toString());

          String resultStatus = payResult.getResultStatus();

          // resultStatus 为“9000”代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activityRef.get(), R.string.pay_success, Toast.LENGTH_SHORT).show();
            // The cast holds because onCreate builds this handler with an OrderDetailActivity.
            OrderDetailActivity activity = (OrderDetailActivity) activityRef.get();
            if (!activity.isPaid()) {
              activity.markPaid(true);
            }
          } else {
            // "8000"代表还在等待支付结果确认
            if (TextUtils.equals(resultStatus, "8000")) {
              Toast.makeText(activityRef.get(), R.string.wait_pay_confirm, Toast.LENGTH_SHORT)
                  .show();
              Logger.i(TAG, activityRef.get().getString(R.string.wait_pay_confirm)
                  + " result status[" + resultStatus + "]");
            } else {
              // 其他值判断为支付失败
              Toast.makeText(activityRef.get(), R.string.pay_failure, Toast.LENGTH_SHORT).show();
              Logger.i(TAG, activityRef.get().getString(R.string.pay_failure)
                  + " result status[" + resultStatus + "]");
            }
          }
          break;
        }
        default:
          break;
      }
    }
  }

  /**
   * 发起支付宝支付
   */
  class PayRunnable implements Runnable {

    private String orderInfo;

    public PayRunnable(String orderInfo) {
      this.orderInfo = orderInfo;
    }

    /**
     * PayTask.pay blocks until the payment finishes, so run must execute off the main thread. The
     * result is posted with what = 1, the only case PayResultHandler acts on.
     */
    public void run() {
      PayTask alipay = new PayTask(OrderDetailActivity.this);
      String result = alipay.pay(orderInfo);

      Message msg = new Message();
      msg.what = 1;
      msg.obj = result;
      payHandler.sendMessage(msg);
    }
  }
}
