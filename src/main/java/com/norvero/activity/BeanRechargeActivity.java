/*
 * Shows the bean recharge options and pays for the one the user taps. onCreate builds the views
 * and requests the option list. A tap passes the option's dousbuyId to createOrder, and
 * AliPayOrderCallback handles the order reply. The payment SDK's PayTask blocks, so AliPayTask
 * runs it off the main thread and posts the raw result string to payHandler, which reads the
 * status and shows a toast. On the success status the screen also sets RESULT_OK for any caller
 * that started it for a result.
 */
package com.norvero.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseActivity;
import com.common.pay.PayResult;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.BeanRecharge;
import com.norvero.entity.EntryParamsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 学豆充值: lists the recharge options; a tapped option is ordered on the server and paid through
 * Alipay, whose answer is shown to the user.
 */
public class BeanRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	static final String TAG = BeanRechargeActivity.class.getSimpleName();
	ToastHelper toaster;
	LoadingDialog loadingDialog;
	/**
	 * RechargeAdapter reads this list live on every call, so after any change to it the adapter's
	 * notifyDataSetChanged must run before the rows update.
	 */
	List<BeanRecharge> rechargeList = new ArrayList<BeanRecharge>();
	RechargeAdapter adapter;
	/**
	 * Set to true only by payHandler on the success status; nothing in this class ever resets it.
	 */
	boolean paySuccess;

	/**
	 * The handler is created on the main thread while the activity is constructed, so
	 * handleMessage runs there even though AliPayTask posts from a worker thread.
	 */
	private final Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the string that PayTask.pay returned; PayResult takes the status field
			// out of it.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			Logger.debug(TAG, "pay result status=" + resultStatus);
			// 9000 支付成功, 8000 等待支付结果确认, 其他为支付失败
			if (TextUtils.equals(resultStatus, "9000")) {
				paySuccess = true;
				setResult(RESULT_OK);
				toaster.show(R.string.pay_success);
			} else if (TextUtils.equals(resultStatus, "8000")) {
				toaster.show(R.string.wait_pay_confirm);
			} else {
				toaster.show(R.string.pay_failure);
			}
		}
	};

	/**
	 * Runs Alipay's blocking pay call off the main thread and hands its answer to payHandler.
	 */
	class AliPayTask implements Runnable {
		private final String payInfo;

		AliPayTask(String payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		public void run() {
			// pay blocks until the payment flow ends, which is why this runs on a worker thread
			// and not on the main thread.
			String result = new PayTask(BeanRechargeActivity.this).pay(payInfo);
			// The message's what is 1, but handleMessage never checks it; it uses only obj.
			payHandler.sendMessage(payHandler.obtainMessage(1, result));
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_bean_recharge);
	}

	private void loadRechargeList() {
		// The whole request is one JSON string from EntryParamsBuilder, sent as the single query
		// parameter json.
		String json = EntryParamsBuilder.getInstance(this).rechargeList();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 sends every GET to the server instead of answering it from the
		// HttpUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, ApiUrls.getBaseUrl() + "A1045", params, new RechargeListCallback(this));
	}

	private void createOrder(String dousbuyId) {
		String json = EntryParamsBuilder.getInstance(this).createDouOrder(dousbuyId);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, ApiUrls.getBaseUrl() + "A1046", params, new AliPayOrderCallback(this));
	}

	/**
	 * The null check covers calls that could arrive before onCreate has created the dialog.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bean_recharge);
		toaster = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.bean_recharge);
		titleView.setLeftListener(new BeanRechargeBackListener(this));
		ListView listView = (ListView) findViewById(R.id.list_view);
		adapter = new RechargeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request is sent only after the adapter is attached, so rows are already bound to
		// rechargeList when the reply arrives.
		loadRechargeList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition delegates to RechargeAdapter.getItem, so this is the rechargeList
		// element at that index.
		BeanRecharge recharge = (BeanRecharge) parent.getItemAtPosition(position);
		createOrder(recharge.dousbuyId);
	}

	/**
	 * Rows of the recharge options: beans, price and remark.
	 */
	class RechargeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rechargeList.size();
		}

		@Override
		public Object getItem(int position) {
			return rechargeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and a new one is inflated only when none is given; all
			// three fields are set again below, so text from an earlier row never shows.
			if (convertView == null) {
				convertView = LayoutInflater.from(BeanRechargeActivity.this).inflate(R.layout.item_bean_recharge, parent, false);
			}
			BeanRecharge item = rechargeList.get(position);
			((TextView) convertView.findViewById(R.id.tv_dous)).setText(getString(R.string.format_dous, item.dous));
			((TextView) convertView.findViewById(R.id.tv_money)).setText(getString(R.string.format_money, item.money));
			((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.remark);
			return convertView;
		}
	}
}
