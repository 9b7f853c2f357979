/*
 * Collects extra field values for the fees passed in the intent's "pay_assist_list", submits them,
 * and handles the payment result. onCreate builds one input row per ExtraInfo in the list. commit
 * checks the required rows and copies each row's text back into the matching ExtraInfo of
 * payAssistList. It then turns the list into a JSON array of {feeId, extraAttr:[{name, value}]}
 * and POSTs it with a PayExtraCallback. When "no_extra" is true, the screen is hidden and commit
 * runs straight from onCreate. Payment outcomes arrive on resultHandler as message what 1, built
 * by PayRunnable; on status 9000 the activity finishes with RESULT_OK and the filled-in list.
 */
package com.norvero.assist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvero.R;
import com.common.base.BaseFragmentActivity;
import com.common.pay.PayResult;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.assist.api.ApiUrls;
import com.norvero.assist.entity.AssistParamsBuilder;
import com.norvero.assist.entity.PayAssistInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayExtraActivity extends BaseFragmentActivity {
    static final String TAG = PayExtraActivity.class.getSimpleName();

    ToastHelper toaster;
    LoadingDialog loadingDialog;

    /**
     * Set by finishWithResult and checked by the handler, so a success message that arrives after
     * the activity has already finished with a result does not finish it again.
     */
    private boolean payDone = false;

    private LinearLayout extraContainer;
    private Button okButton;
    /**
     * Comes from the intent and is changed in place by commit: each ExtraInfo.value is filled from
     * its input row. addExtraInputs, commit and the serialization loop all iterate it without a
     * null check, so the intent must carry the list.
     */
    private ArrayList<PayAssistInfo> payAssistList;
    /**
     * 是否不需要填写额外信息，为true时隐藏界面并直接提交
     */
    private boolean noExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_extra);

        toaster = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);

        // Must be created before the noExtra commit below and before any PayRunnable runs, because
        // PayRunnable.run posts to this field without a null check.
        resultHandler = new PayResultHandler(this);

        Intent intent = getIntent();
        payAssistList = intent.getParcelableArrayListExtra("pay_assist_list");
        noExtra = intent.getBooleanExtra("no_extra", false);
        View rootView = findViewById(R.id.root_view);
        if (noExtra) {
            // 隐藏整个界面
            rootView.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }

        initTitleBar();
        bindViews();

        // The rows are built even in noExtra mode, because commit reads its values and tags from
        // extraContainer's children. The rows must therefore exist before the commit(null) call
        // below.
        addExtraInputs(payAssistList);

        if (noExtra) {
            // The View argument is not read by commit, so null is accepted here.
            commit(null);
        }
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.a_pay_extra);
        titleView.setLeftListener(new PayExtraCloseListener(this));
    }

    /**
     * Returns the same list object that commit has filled, under the intent key it was received
     * with, so the caller gets back the entered values along with RESULT_OK.
     */
    private void finishWithResult(boolean payDone) {
        this.payDone = payDone;

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("pay_assist_list", payAssistList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        extraContainer = (LinearLayout) findViewById(R.id.layout_extra_content);
        okButton = (Button) findViewById(R.id.btn_ok);
    }

    private boolean isPayDone() {
        return payDone;
    }

    final void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds one row per ExtraInfo, in list order and then attribute order. For example, two fees
     * with 2 and 1 attributes give 3 rows. The row view is tagged with its owning PayAssistInfo
     * and the EditText with its ExtraInfo; commit relies on both tags to map input back to the
     * data.
     */
    private void addExtraInputs(List<PayAssistInfo> data) {
        for (PayAssistInfo payAssistInfo : data) {
            List<PayAssistInfo.ExtraInfo> extraAttrList = payAssistInfo.extraAttr;
            if (extraAttrList == null) {
                // An entry whose extraAttr is null adds no rows; later entries are still handled.
                continue;
            }

            String format = getString(R.string.format_input_extra);
            final int itemCount = extraAttrList.size();
            for (int i = 0; i < itemCount; i++) {
                PayAssistInfo.ExtraInfo extraInfo = extraAttrList.get(i);
                View item = View.inflate(this, R.layout.item_pay_extra, null);
                TextView hintView = (TextView) item.findViewById(R.id.tv_hint);
                EditText editText = (EditText) item.findViewById(R.id.et_extra_value);
                // The hint uses the same format string as the toast that commit shows for an empty
                // required field, so the message matches the row label.
                hintView.setText(String.format(format, extraInfo.name));
                item.setTag(payAssistInfo);
                editText.setTag(extraInfo);

                extraContainer.addView(item);
            }
        }
    }

    public void commit(View view) {
        final int childCount = extraContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = extraContainer.getChildAt(i);
            PayAssistInfo payAssistInfo = (PayAssistInfo) item.getTag();
            EditText editText = (EditText) item.findViewById(R.id.et_extra_value);
            PayAssistInfo.ExtraInfo extraInfo = (PayAssistInfo.ExtraInfo) editText.getTag();
            String valueInput = editText.getText().toString();
            // Only whitespace is rejected for required fields, but the value stored below is the
            // untrimmed text. The first empty required row stops the whole commit: its field is
            // focused and nothing is sent.
            if (extraInfo.require && TextUtils.isEmpty(valueInput.trim())) {
                String format = getString(R.string.format_input_extra);
                toaster.show(String.format(format, extraInfo.name));
                editText.requestFocus();
                return;
            }

            // Finds the entry with the same feeId and, inside it, the attribute with the same
            // name. The labeled break exits both loops at the first match. For example, with feeId
            // "F1" and attribute "room", only the first such "room" in the first "F1" entry that
            // has it gets the text.
            findFeeId: for (PayAssistInfo payInfo : payAssistList) {
                if (!payInfo.feeId.equals(payAssistInfo.feeId)) {
                    continue;
                }
                boolean done = false;
                List<PayAssistInfo.ExtraInfo> extraAttr = payInfo.extraAttr;
                for (PayAssistInfo.ExtraInfo info : extraAttr) {
                    if (info.name.equals(extraInfo.name)) {
                        info.value = valueInput;
                        done = true;
                        break;
                    }
                }
                if (done) {
                    break findFeeId;
                }
            }
        }

        Logger.log(TAG, payAssistList.toString());
        // Every entry is sent, including those without extra fields. A JSONException is only
        // printed, so the partly built array is still submitted.
        JSONArray jsonArray = new JSONArray();
        try {
            for (PayAssistInfo assist : payAssistList) {
                JSONObject object = new JSONObject();
                object.put("feeId", assist.feeId);
                List<PayAssistInfo.ExtraInfo> extraJSONArray = assist.extraAttr != null
                        ? assist.extraAttr : new ArrayList<PayAssistInfo.ExtraInfo>();
                JSONArray extraArray = new JSONArray();
                // A fee whose extraAttr is null is sent with an empty extraAttr array.
                for (PayAssistInfo.ExtraInfo extra : extraJSONArray) {
                    JSONObject extraEntry = new JSONObject();
                    extraEntry.put("name", extra.name);
                    extraEntry.put("value", extra.value);
                    extraArray.put(extraEntry);
                }
                object.put("extraAttr", extraArray);
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, jsonArray.toString());
        submitPayExtra(jsonArray);
    }

    /**
     * 提交服务费用额外信息
     * @param jsonArray 缴费信息
     */
    private void submitPayExtra(JSONArray jsonArray) {
        // AssistParamsBuilder wraps the array into the request string. That string is sent as the
        // form field "json" in the POST body, and PayExtraCallback receives the response.
        String json = AssistParamsBuilder.getInstance(this).payNow(jsonArray);
        String url = ApiUrls.getBaseUrl() + "A1078";

        RequestParams params = new RequestParams();
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("json", json);
        Logger.log(TAG, "url=" + url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0); // disabling cache, 获取最新数据
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PayExtraCallback(this));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_pay_extra);
    }

    private Handler resultHandler;

    /**
     * Static with a weak reference, so a queued result message does not keep a destroyed activity
     * alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class PayResultHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public PayResultHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    Logger.log(TAG, "pay result=" + payResult.toString());
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(activityRef.get(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                        PayExtraActivity activity = (PayExtraActivity) activityRef.get();
                        // Guards against finishing twice, for example if a second success message
                        // is delivered.
                        if (!activity.isPayDone()) {
                            activity.finishWithResult(true);
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000” 代表还在等待支付结果确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(activityRef.get(), R.string.wait_pay_confirm, Toast.LENGTH_SHORT).show();
                            Logger.log(TAG, activityRef.get().getString(R.string.wait_pay_confirm) + " result status[" + resultInfo + "]");
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(activityRef.get(), R.string.pay_failure, Toast.LENGTH_SHORT).show();
                            Logger.log(TAG, activityRef.get().getString(R.string.pay_failure) + " result status[" + resultInfo + "]");
                        }
                        PayExtraActivity activity = (PayExtraActivity) activityRef.get();
                        // On any non-success status the activity finishes only in noExtra mode,
                        // where the UI is hidden. Otherwise it stays open with the entered values.
                        if (activity.noExtra) {
                            activity.finish();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs PayTask.pay with the given order string and hands the raw result to resultHandler.
     * Because resultHandler was created on the main thread in onCreate, handleMessage and its
     * Toasts and finish calls run there, not on the thread that runs this runnable.
     */
    class PayRunnable implements Runnable {
        private String orderInfo;
        public PayRunnable(String orderInfo) {
            this.orderInfo = orderInfo;
        }
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayExtraActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo);

            Message msg = new Message();
            // Must match case 1 in PayResultHandler.handleMessage; any other value is ignored
            // there.
            msg.what = 1;
            msg.obj = result;
            resultHandler.sendMessage(msg);
        }
    }

}
