package com.norvero.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.base.BaseApp;
import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.BadgeView;
import com.norvero.R;
import com.norvero.callback.IntPairCallback;
import com.norvero.entity.HomeIcon;
import com.norvero.entity.PushInfo;
import com.norvero.fragment.DiscoveryFragment;
import com.norvero.fragment.HomeFragment;
import com.norvero.fragment.MessageFragment;
import com.norvero.fragment.MineFragment;
import com.norvero.schoollink.ImManager;
import com.norvero.schoollink.data.ImInfoStore;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 程序入口界面，采用FragmentTabHost方式.
 */
public class MainEntryActivity extends BaseFragmentActivity implements
		TabHost.OnTabChangeListener, IntPairCallback {
	/**
	 * Any broadcast with this action makes UnreadCountReceiver re-query the total unread count.
	 */
	public static String IM_COUNT_ACTION = "action_im_count";
	private long lastBackPressTime;
	@SuppressWarnings("unused")
	static final String TAG = MainEntryActivity.class.getSimpleName();
	private ToastHelper toaster;
	Handler handler = new Handler();
	private Runnable initTask = new VersionCheckTask(this);
	int counter = 0;
	private UnreadCountReceiver unreadReceiver;
	private BadgeView homeBadge, messageBadge, discoveryBadge;

	/**
	 * An empty token shows the "login out of date" toast and no connection is attempted.
	 */
	private void connectRongIM(String token) {
		Logger.debug(TAG, "im token is " + token);
		if (TextUtils.isEmpty(token)) {
			toaster.show(R.string.login_out_date);
		} else {
			String packageName = this.getApplicationInfo().packageName;
			// 获得当前进程的名字
			String curProcessName = BaseApp
					.getCurProcessName(getApplicationContext());
			// Connects only in the process named after the package; in any other process of the
			// app the call is skipped.
			if (packageName.equals(curProcessName)) {
				RongIM.connect(token, new RongConnectCallback(this));
			}
		}
	}

	/**
	 * The negative button runs the intent and the positive one dismisses the dialog. When
	 * btnVisibility is false the positive button is gone, leaving only the intent button.
	 */
	private void showAlertDialog(String content, String ngBtn, String pBtn,
			final Intent intent,boolean btnVisibility) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert,
				null, false);
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content);
		Button btnNegative = (Button) view.findViewById(R.id.btn_negative);
		Button btnPositive = (Button) view.findViewById(R.id.btn_positive);
		contentView.setText(content);
		btnNegative.setText(ngBtn);
		btnPositive.setText(pBtn);
		int visible = btnVisibility?View.VISIBLE:View.GONE;
		btnPositive.setVisibility(visible);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = builder.create();
		builder.setCancelable(false);
		dialog.setOnKeyListener(new BackKeyListener(this,btnVisibility));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The custom view is set on the window after show(), once the dialog has built its window.
		// Width is two thirds of the screen, e.g. 1080 px gives 720 px.
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		window.setAttributes(p);
		btnNegative
				.setOnClickListener(new DialogIntentClickListener(this,dialog, intent));
		btnPositive.setOnClickListener(new MainEntryDialogDismissListener(this,dialog));
	}

	/**
	 * Adds four tabs: home, message, discovery and mine. Only the first three get badges, which
	 * accept addresses as 10, 11 and 12.
	 */
	private void initTabs() {
		final FragmentTabHost mFragTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mFragTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);
		mFragTabHost.getTabWidget().setDividerDrawable(null);
		TabHost.TabSpec ts = null;
		View indicator = View.inflate(this, R.layout.tab_main_entry, null);
		TextView tv = (TextView) indicator;
		tv.setText(R.string.home);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_home,
				0, 0);
		ts = mFragTabHost.newTabSpec("tag_home").setIndicator(indicator);
		mFragTabHost.addTab(ts, HomeFragment.class, null);
		homeBadge = new BadgeView(this);
		homeBadge.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		homeBadge.setBadgeMargin(10, 0, 0, 0);
		homeBadge.setTargetView(indicator);
		// The badge must not take focus or clicks, so taps still reach the tab indicator
		// underneath.
		homeBadge.setFocusable(false);
		homeBadge.setFocusableInTouchMode(false);
		homeBadge.setClickable(false);
		homeBadge.setSelected(false);
		// 消息
		indicator = View.inflate(this, R.layout.tab_main_entry, null);
		ts = mFragTabHost.newTabSpec("tag_message").setIndicator(indicator);
		tv = (TextView) indicator;
		tv.setText(R.string.message);
		tv.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_icon_message, 0, 0);
		mFragTabHost.addTab(ts, MessageFragment.class, null);
		messageBadge = new BadgeView(this);
		messageBadge.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		messageBadge.setBadgeMargin(10, 0, 0, 0);
		messageBadge.setTargetView(indicator);
		messageBadge.setFocusable(false);
		messageBadge.setFocusableInTouchMode(false);
		messageBadge.setClickable(false);
		indicator = View.inflate(this, R.layout.tab_main_entry, null);
		ts = mFragTabHost.newTabSpec("tag_discovery").setIndicator(indicator);
		tv = (TextView) indicator;
		tv.setText(R.string.discovery);
		tv.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_icon_discovery, 0, 0);
		mFragTabHost.addTab(ts, DiscoveryFragment.class, null);
		discoveryBadge = new BadgeView(this);
		discoveryBadge.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		discoveryBadge.setBadgeMargin(10, 0, 0, 0);
		discoveryBadge.setTargetView(indicator);
		discoveryBadge.setFocusable(false);
		discoveryBadge.setFocusableInTouchMode(false);
		discoveryBadge.setClickable(false);
		indicator = View.inflate(this, R.layout.tab_main_entry, null);
		ts = mFragTabHost.newTabSpec("tag_mine").setIndicator(indicator);
		tv = (TextView) indicator;
		tv.setText(R.string.mine);
		tv.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_icon_mine, 0, 0);
		mFragTabHost.addTab(ts, MineFragment.class, null);
		mFragTabHost.setOnTabChangedListener(this);
		// Passing through tab 1 makes the final setCurrentTab(0) a real change, so the first
		// indicator's selected state is applied again.
		mFragTabHost.getTabWidget().setCurrentTab(1);
		mFragTabHost.getTabWidget().setCurrentTab(0);
	}

	/**
	 * Sums the counts of all home icons, e.g. 2 and 3 give 5, and shows the total on the home
	 * badge.
	 */
	private void refreshHomeBadge() {
		int count = 0;
		List<HomeIcon> modules = HomeIcon.init(this);
		for (HomeIcon mo : modules) {
			count += mo.count;
		}
		this.accept(10, count);
	}

	/**
	 * If RongIM or its client is not ready, this only logs a warning and the message badge keeps
	 * its old value.
	 */
	final void refreshUnreadCount() {
		if (RongIM.getInstance() != null
				&& RongIM.getInstance().getRongIMClient() != null) {
			RongIM.getInstance()
					.getRongIMClient()
					.getTotalUnreadCount(new TotalUnreadCallback(this));
		} else {
			Logger.warn(TAG, "RongIM was null,");
		}
	}

	Runnable refreshTask = new PushRestartTask(this);

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_entry);
		this.setSyncEnabled(false);
		// The "sign_in" extra set to true makes this activity fetch the IM groups.
		if (getIntent().getBooleanExtra("sign_in", false)) {
			ImInfoStore store = new ImInfoStore(this);
			store.fetchGroups(MainEntryActivity.this);
		}
		toaster = new ToastHelper(this);
		// 初始化主界面
		initTabs();
		// 绑定监测
		checkPhoneBinding();
		// 连接融云
		connectRongIM(CUser.getCurrentUser().rongAccessToken);
		// tabs must exist before checkPhoneBinding or any badge update, since accept writes
		// straight into the badge fields.
		ImManager.getInstance();
		ImManager.init(this);
		unreadReceiver = new UnreadCountReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired to this
		// lifecycle.
		registerReceiver(unreadReceiver, new IntentFilter(IM_COUNT_ACTION));
		// The version check runs one second after creation instead of during onCreate.
		handler.postDelayed(initTask, 1000L);
	}

	/**
	 * Re-queries the total unread count on each IM_COUNT_ACTION broadcast. Unlike
	 * refreshUnreadCount, it does nothing at all when RongIM is not ready.
	 */
	class UnreadCountReceiver extends BroadcastReceiver {
		final MainEntryActivity activity = MainEntryActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (RongIM.getInstance() != null
					&& RongIM.getInstance().getRongIMClient() != null) {
				RongIM.getInstance()
						.getRongIMClient()
						.getTotalUnreadCount(
								new TotalUnreadCountCallback(this));
			}
		}

	}

	/**
	 * An unbound phone gets a dialog that leads to PhoneBindingActivity, with cancel shown. A
	 * bound phone in a school-code area that is not China Mobile gets a dialog to UnBindActivity
	 * with judge 1 and the phone number. In that case cancel is hidden, so the dialog has only the
	 * button that opens UnBindActivity.
	 */
	private void checkPhoneBinding() {
		boolean binded = CUser.phoneBinding();
		if (binded) {
			CUser currentUser = CUser.getCurrentUser();
			if(CommonUtils.isSchoolCode(currentUser.areaCode)){
				// 是校园码业务
				// 判断是否为移动用户(不是移动用户提示改号码到联通)
				if(!CommonUtils.isChinaMobile(currentUser.phoneId)){
					Intent intent = new Intent(this,UnBindActivity.class);
					intent.putExtra("judge", 1);
					intent.putExtra("phone", currentUser.phoneId);
					String content = getString(R.string.hint_reset_to_unicom);
					String ngBtn = getString(R.string.ok);
					String pBtn = getString(R.string.cancel);
					showAlertDialog(content, ngBtn, pBtn, intent,false);
				}
			}
		} else {
			Intent intent = new Intent(this, PhoneBindingActivity.class);
			String content = getString(R.string.isBinding);
			String ngBtn = getString(R.string.bind);
			String pBtn = getString(R.string.cancel);
			showAlertDialog(content, ngBtn, pBtn, intent,true);
		}
	}

	/**
	 * Tab codes are 10 for home, 11 for message and 12 for discovery; any other value is ignored.
	 */
	@Override
	public void accept(int tab, int count) {
		if (tab == 10) {
			homeBadge.setBadgeCount(count);
		} else if (tab == 11) {
			messageBadge.setBadgeCount(count);
		} else if (tab == 12) {
			discoveryBadge.setBadgeCount(count);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unreadReceiver);
		super.onDestroy();
	}

	/**
	 * 再次按返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// lastBackPressTime starts at 0, so the first press always shows the hint. Example: a
			// press at 0 s shows the toast, and a second press at 1.5 s exits. A second press at
			// 2.5 s shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				toaster.show(R.string.press_again_to_exit);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				BaseApp.getInstance().exitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume*************");
		// Runs on every return to this screen: it refreshes the user info and all three badges.
		// The discovery badge is the school-education count plus the task push count.
		CUser currentUser = CUser.getCurrentUser();
		CUser.queryInfo(this, currentUser.userId, "");
		handler.post(refreshTask);
		refreshUnreadCount();
		refreshHomeBadge();
		int unread = PushInfo.getCount(this, PushInfo.TYPE_SCHOOL_EDUCATION) + PushInfo.getCount(this, PushInfo.TYPE_DOU_TASK);
		this.accept(12, unread);
	}
}
