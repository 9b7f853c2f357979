/*
 * Plays live video from one camera, or from a demo stream given as a custom-scheme string, and
 * tracks it with a numeric playState. onCreate only sends the device-detail request. initPlayer
 * and initViews build the player singletons, the message handler, the screen receiver and the
 * views. Player progress, success, failure and timer ticks arrive as Handler messages in
 * handleMessage, which moves playState and switches the loading overlay, control bars and play
 * buttons. Lifecycle events, screen-off and the back key stop play and leave playState at 4 or 2,
 * which tells onResume whether to restart.
 */
package com.norvero.realtime.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.base.BaseFragmentActivity;
import com.common.util.DensityUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.PagerSlidingTabStrip;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.realtime.config.ApiConfig;
import com.norvero.realtime.entity.AccessToken;
import com.norvero.realtime.entity.MyCameraInfo;
import com.norvero.realtime.entity.RealParamsBuilder;
import com.norvero.realtime.entity.RealPlaySquareInfo;
import com.norvero.realtime.fragment.BottomPanelFragment;
import com.norvero.realtime.fragment.CommentListFragment;
import com.norvero.realtime.fragment.DescriptionFragment;
import com.norvero.realtime.helper.DeviceVerifyCodeDialog;
import com.norvero.realtime.helper.RealPlayService;
import com.norvero.realtime.helper.ScreenOrientationHelper;
import com.norvero.realtime.helper.VerifyCodeDialog;
import com.norvero.realtime.widget.view.LoadingTextView;
import com.videogo.demo.DemoRealPlayer;
import com.videogo.openapi.EzvizAPI;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 实时播放activity
 */
public class PlayActivity extends BaseFragmentActivity implements Handler.Callback, SurfaceHolder.Callback,
    View.OnTouchListener, VerifyCodeDialog.OnVerifyListener,
    DeviceVerifyCodeDialog.OnVerifyListener, BottomPanelFragment.PanelListener {
	static final String TAG = PlayActivity.class.getSimpleName();
	
	private PlayPagerAdapter pagerAdapter;

	/** scheme地址中squareid的key值 */
	static final String URL_SQUARE_ID = "squareid";
	/** scheme地址中channelno的key值 */
	static final String URL_CHANNEL_NO = "channelno=";
	/** scheme地址中soundtype的key值 */
	static final String URL_SOUND_TYPE = "soundtype";
	/** scheme地址中cameraname的key值 */
	static final String URL_CAMERA_NAME = "cameraname";
	/** scheme地址中md5Serial的key值 */
	static final String URL_PACKAGE_URL = "md5Serial";
	/** scheme地址中自定义参数分割字符 */
	static final String URL_PARAM_SPLIT = "&";

	// view
	/** 全屏时操作区 */
	View fullOperateLayout = null;
	/** 播放操作区 */
	View playControlLayout = null;

	/** 设备title */
	private View titleLayout = null;
	private View titleInnerLayout = null;
	private TextView titleText = null;
	private Button backButton = null;

	/** 播放button */
	private ImageButton playButton = null;
	private ImageButton fullPlayButton = null;
	ToastHelper toastHelper;
	
	private ViewPager viewPager;
	SurfaceView surfaceView = null;

	private CheckTextButton fullscreenButton = null;
	private CheckTextButton fullscreenFullButton = null;

	private TextView flowText = null;

	/** Loading界面 */
	private View loadingLayout = null;
	private TextView tipText = null;
	private ImageView playIcon = null;
	LoadingTextView loadingText = null;

	/** 视频画面区域 */
	private RelativeLayout realPlayLayout = null;

	private ScreenOrientationHelper orientationHelper;
	String playUrl = null;

	private RealPlaySquareInfo squareInfo = null;

	MyCameraInfo cameraInfo = null;
	
	private RealPlayerHelper realPlayerHelper = null;
	private RealPlayService realPlayService = null;
	private LocalInfo localInfo = null;
	/**
	 * Created in initPlayer and set back to null in onDestroy, so it is null before setup and
	 * after teardown.
	 */
	Handler handler = null;

	// 记录流量
	private long lastStreamFlow = 0;
	/**
	 * Bytes from sessions already stopped: stopRealPlay adds each player's final count here, and
	 * showStreamFlow adds the live count on top to get the shown total.
	 */
	private long totalStreamFlow = 0;

	private Rect clipRect = null;

	private ScreenReceiver screenReceiver = null;

	// 播放计时timer
	private Timer flowTimer = null;
	private TimerTask flowTask = null;
	/**
	 * Counts control-idle ticks: toggleControls and showControls reset it to 0 when they show a
	 * bar, and onControlTimeout hides the bars when it equals 5.
	 */
	int idleTicks = 0;
	LoadingDialog loadingDialog = null;
	private SurfaceHolder surfaceHolder = null;
	private CustomTouchListener touchListener = null;
	/**
	 * Height over width of the picture; it starts at 9/16 (0.5625) and handleVideoSize replaces it
	 * from the reported video size.
	 */
	private float aspectRatio = 0.5625F;
	/** 播放状态：0 初始，1 开始，2 停止，3 播放中，4 暂停 */
	private int playState = 0;
	/**
	 * Set when onStop stops an active play, and cleared again in onResume.
	 */
	private boolean pausedByStop = false;

	// 界面方向
	/** 设备方向：默认值为竖屏 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	/** 强制设置界面方向 */
	private int forceOrientation = Configuration.ORIENTATION_UNDEFINED;

	// 播放器
	private RealPlayerManager realPlayerManager = null;
	private DemoRealPlayer demoPlayer = null;

	/**
	 * playStartTime is stamped when a start request is made; lastPlayTime is stamped when play
	 * succeeds or fails.
	 */
	private long playStartTime = 0;
	private long lastPlayTime = 0;
	
	@Override
	protected String getPageName() {
		return getString(ResourceIds.StringRes.a_real_live_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_play);
		loadingDialog = new LoadingDialog(this);
		toastHelper = new ToastHelper(this);
		// The detail request is the only work started here. Until cameraInfo is set, onResume does
		// nothing, and onStop acts only if playUrl is set.
		String deviceInfoId = getIntent().getStringExtra("device_info_id");
		requestDeviceDetail(deviceInfoId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != handler) {
			// Drops any queued start request (message 202) so it cannot run after teardown.
			handler.removeMessages(202);
			handler = null;
		}
		if (null != realPlayerHelper) {
			realPlayerHelper.shutDownCmdExecutorService();
			realPlayerHelper = null;
		}
		if (null != screenReceiver) {
			// Pairs with registerReceiver in initPlayer; the null check covers the case where
			// initPlayer did not run.
			unregisterReceiver(screenReceiver);
		}
		realPlayerManager = null;
		demoPlayer = null;
		orientationHelper = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is set up until the device detail request fills cameraInfo.
		if (cameraInfo != null) {
			new Handler().postDelayed(new PlayHideKeyboardTask(this), 200);
			// Looks the views up again, re-registers the surface callback and touch listener, and
			// makes the surface visible again after onStop hid it.
			initPlayViews();
			surfaceView.setVisibility(View.VISIBLE);
			LogUtil.infoLog(TAG, "onResume real play status:" + playState);
			// An offline device (status other than 1) or privacy mode ends play with the error
			// overlay. Otherwise only states 0, 4 and 5 restart, so a play the user stopped (state
			// 2) stays stopped.
			if (cameraInfo != null && cameraInfo.getStatus() != 1) {
				if (playState != 2) {
					stopRealPlay();
				}
				String tip = getString(ResourceIds.StringRes.realplay_fail_device_not_exist);
				showPlayError(tip);
			} else if ((realPlayerManager != null) && realPlayerManager.getPrivacyStatus() == 1) {
				if (playState != 2) {
					stopRealPlay();
				}
				showPlayError(null);
			} else if ((playState == 0) || (playState == 4)
					|| (playState == 5)) {
				startRealPlay();
			}
			pausedByStop = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (null != orientationHelper) {
			orientationHelper.onActivityStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != orientationHelper) {
			orientationHelper.onActivityStop();
		}
		if (handler != null) {
			handler.removeMessages(202);
		}
		// An active play is stopped and then marked 4 instead of being left at 2, which lets
		// onResume restart it; a play already at 2 only gets the paused icon.
		if (cameraInfo != null || playUrl != null) {
			
			if (playState != 2) {
				pausedByStop = true;
				stopRealPlay();
				playState = 4;
				resetToPlayState();
			} else {
				showPausedIcon();
			}
			
			surfaceView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Must run before initViews and before any play starts: updatePlayViewLayout reads the screen
	 * size stored in localInfo, and startRealPlay and showLoadingPercent use realPlayerHelper and
	 * handler.
	 */
	final void initPlayer() {
		Application context = getApplication();
		realPlayerHelper = RealPlayerHelper.getInstance(context);
		realPlayService = RealPlayService.getInstance(context);
		new AccessToken(context).init();
		localInfo = LocalInfo.getInstance();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		localInfo.setScreenWidthHeight(dm.widthPixels, dm.heightPixels);
		// Reserves ceil(25 × density) pixels, which updatePlayViewLayout subtracts in portrait; at
		// density 2.75 that is ceil(68.75) = 69 px.
		localInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources().getDisplayMetrics().density));
		// The handler calls back into handleMessage, so players given this handler report their
		// progress, success and failure there.
		handler = new Handler(this);
		screenReceiver = new ScreenReceiver();
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Unregistered in onDestroy; ScreenReceiver acts only on screen-off.
		registerReceiver(screenReceiver, screenFilter);

		squareInfo = new RealPlaySquareInfo();
		// squareInfo is created either way so initTitleViews can read it, but demo fields are
		// parsed only when a demo string exists.
		if (!(TextUtils.isEmpty(playUrl))) {
			parseDemoUrl();
		}
	}

	/** 解析自定义scheme地址
	 */
	private void parseDemoUrl() {
		// The custom string puts its first parameter after '&', so turning the first '&' into '?'
		// lets Uri see a query. For example, prefix&squareid=12&soundtype=1 becomes
		// prefix?squareid=12&soundtype=1, and getQueryParameter("squareid") returns "12".
		Uri uri = Uri.parse(playUrl.replaceFirst(URL_PARAM_SPLIT, "?"));
		try {
			// Integer.parseInt throws NumberFormatException for a missing (null) value too, so an
			// absent or non-numeric parameter leaves the field unchanged.
			squareInfo.mSquareId = Integer.parseInt(uri.getQueryParameter(URL_SQUARE_ID));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			// The channel number is read with Utils.getUrlValue on the raw string instead of
			// through Uri, and that is why its key constant ends in '='.
			squareInfo.mChannelNo = Integer.parseInt(Utils.getUrlValue(playUrl, URL_CHANNEL_NO, URL_PARAM_SPLIT));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		squareInfo.mCameraName = uri.getQueryParameter(URL_CAMERA_NAME);
		try {
			squareInfo.mSoundType = Integer.parseInt(uri.getQueryParameter(URL_SOUND_TYPE));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		/* 设备封面默认路径 */
		squareInfo.mCoverUrl = uri.getQueryParameter(URL_PACKAGE_URL);
		// A present value becomes a full cover address (server address + value + "_mobile.jpeg");
		// an absent or empty one is left as it is.
		if (!TextUtils.isEmpty(squareInfo.mCoverUrl)) {
			squareInfo.mCoverUrl = localInfo.getServAddr() + squareInfo.mCoverUrl + "_mobile.jpeg";
		}
	}

	final void initViews() {
		// Inflates the layout again, so every view reference must be looked up after this line.
		// The init calls keep this order because updatePlayViewLayout needs loadingLayout and
		// surfaceView, and ScreenOrientationHelper needs both fullscreen buttons.
		setContentView(ResourceIds.LayoutRes.activity_play);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initTitleViews();
		initPlayViews();
		initBottomPanel();
		initLoadingViews();
		updatePlayViewLayout();
		orientationHelper = new ScreenOrientationHelper(this, fullscreenButton, fullscreenFullButton);
		// Replaces the dialog made in onCreate with a translucent one that cannot be cancelled.
		loadingDialog = new LoadingDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setCancelable(false);
		// The pager is built only when cameraInfo is set, because its pages read cameraInfo and
		// cameraInfo.cameraId.
		if (cameraInfo != null) {
			initViewPager();
		}
	}
	
	private void initViewPager() {
		pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(ResourceIds.IdRes.view_pager);
		viewPager.setAdapter(pagerAdapter);
		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(ResourceIds.IdRes.tabs);
		tabs.setViewPager(viewPager);
	}

	private void initTitleViews() {
		titleLayout = findViewById(ResourceIds.IdRes.layout_title);
		titleInnerLayout = findViewById(ResourceIds.IdRes.layout_title_inner);
		titleText = (TextView) findViewById(ResourceIds.IdRes.tv_title);
		backButton = (Button) findViewById(ResourceIds.IdRes.btn_back_circle);
		// The title comes from the camera when there is one, otherwise from the parsed demo name.
		// toggleTitleBar then flips it in portrait, so the layout's starting visibility decides
		// whether the title or the back button shows.
		if (cameraInfo != null)
			titleText.setText(cameraInfo.cameraName);
		else if (playUrl != null)
			titleText.setText(squareInfo.mCameraName);

		toggleTitleBar();
	}

	private void initBottomPanel() {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		BottomPanelFragment panelFragment = new BottomPanelFragment();
		// Without cameraInfo the panel gets no arguments.
		if (cameraInfo != null) {
			Bundle args = new Bundle();
			args.putParcelable("camera_info", cameraInfo);
			panelFragment.setArguments(args);
		}
		fragmentTransaction.replace(ResourceIds.IdRes.bottom_panel, panelFragment);
		fragmentTransaction.commit();
	}

	private void initPlayViews() {
		playButton = (ImageButton) findViewById(ResourceIds.IdRes.btn_play);
		fullPlayButton = (ImageButton) findViewById(ResourceIds.IdRes.ib_play_full_play);
		realPlayLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.layout_real_play);
		surfaceView = (SurfaceView) findViewById(ResourceIds.IdRes.sv_real_play);
		surfaceView.getHolder().addCallback(this);
		touchListener = new PlayTouchListener(this);
		surfaceView.setOnTouchListener(touchListener);
		fullscreenButton = (CheckTextButton) findViewById(ResourceIds.IdRes.fullscreen_button);
		fullscreenFullButton = (CheckTextButton) findViewById(ResourceIds.IdRes.fullscreen_full_button);
		fullOperateLayout = findViewById(ResourceIds.IdRes.play_full_operate_layout);
		playControlLayout = findViewById(ResourceIds.IdRes.layout_play_control);
		flowText = (TextView) findViewById(ResourceIds.IdRes.tv_play_flow);
		flowText.setText("0k/s 0MB");
	}

	private void initLoadingViews() {
		loadingLayout = findViewById(ResourceIds.IdRes.layout_play_loading);
		tipText = (TextView) findViewById(ResourceIds.IdRes.tv_play_tip);
		playIcon = (ImageView) findViewById(ResourceIds.IdRes.iv_play);
		loadingText = (LoadingTextView) findViewById(ResourceIds.IdRes.play_loading);

	}

	final void onContentTap() {
		if (cameraInfo != null && realPlayerManager != null) {
			// With a camera, taps toggle the bars only while it is online (status 1) and its
			// privacy status is not 1; demo streams toggle on every tap.
			if (cameraInfo.getStatus() == 1 && realPlayerManager.getPrivacyStatus() != 1)// 设备在线
			{
				toggleControls();
				toggleTitleBar();
			}
		} else if (playUrl != null) {
			toggleControls();
			toggleTitleBar();
		}
	}

	private void toggleControls() {
		// Portrait and landscape use separate bar views, and showing either one restarts the idle
		// count so onControlTimeout waits a full five ticks.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (playControlLayout.getVisibility() == View.VISIBLE) {
				playControlLayout.setVisibility(View.GONE);
			} else {
				playControlLayout.setVisibility(View.VISIBLE);
				idleTicks = 0;
			}
		} else {
			if (fullOperateLayout.getVisibility() == View.VISIBLE) {
				fullOperateLayout.setVisibility(View.GONE);
			} else {
				fullOperateLayout.setVisibility(View.VISIBLE);
				idleTicks = 0;
			}
		}
	}

	private void toggleTitleBar() {
		// Only portrait toggles here: the inner title and the back button swap, so one of them is
		// visible at a time.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (titleInnerLayout.getVisibility() == View.VISIBLE) {
				titleInnerLayout.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
			} else {
				titleInnerLayout.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 改变画面显示尺寸
	 */
	private void updatePlayViewLayout() {
		// In portrait the reserved bar height is taken off the screen height before sizing. The
		// suggested size is the full width by width × 9/16; for example, a width of 1080 gives
		// 607.
		int screenWidth = localInfo.getScreenWidth();
		int screenHeight;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenHeight = localInfo.getScreenHeight() - localInfo.getNavigationBarHeight();
		} else {
			screenHeight = localInfo.getScreenHeight();
		}

		RelativeLayout.LayoutParams realPlayParams = Utils.getPlayViewLp(aspectRatio, orientation,
		    localInfo.getScreenWidth(), localInfo.getScreenWidth() * 9 / 16, screenWidth, screenHeight);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.MATCH_PARENT, realPlayParams.height);
		// In portrait both the loading overlay and the surface are forced to 200 dp tall, whatever
		// Utils.getPlayViewLp computed; landscape keeps its computed height.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			loadingParams.height = DensityUtil.dipToPx(this, 200);
		}
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.setLayoutParams(loadingParams);

		// A fresh params object keeps only the width and height and carries no rules before
		// centring is added.
		realPlayParams = new RelativeLayout.LayoutParams(realPlayParams.width, realPlayParams.height);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			realPlayParams.height = DensityUtil.dipToPx(this, 200);
		}
		realPlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(realPlayParams);
	}

	/**
	 * Serves the camera detail pages: page 0 is the description and page 1 is the comment list.
	 * getCount follows the title array, so that array must hold no more than two entries, or
	 * getItem throws.
	 */
	private class PlayPagerAdapter extends FragmentPagerAdapter {
		private String titles[];
		private List<String> commentTabTags = new ArrayList<String>();
		
		public PlayPagerAdapter(FragmentManager fm) {
			super(fm);
			titles =  getResources().getStringArray(ResourceIds.ArrayRes.camera_detail);
		}
		
		private String makeTabTag(int containerId, int position) {
			// Uses the same "android:switcher:<viewId>:<itemId>" form that FragmentPagerAdapter
			// uses to tag its fragments, so reloadCommentFragments can find them through the
			// fragment manager.
			return "android:switcher:" + containerId + ":" + position;
		}
		
		public void reloadCommentFragments() {
			// Checks every recorded tag and reloads only CommentListFragment pages; tags whose
			// fragment no longer exists are skipped.
			for (String tag : commentTabTags) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment != null && fragment instanceof CommentListFragment)
					((CommentListFragment) fragment).reload();
			}
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			BaseFragment f;
			
			switch (position) {
			case 0:
				f = new DescriptionFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("camera_info", cameraInfo);
				f.setArguments(bundle);
				
				return f;
			case 1:
				f = new CommentListFragment();
				bundle = new Bundle();
				bundle.putString("camera_id", cameraInfo.cameraId);
				f.setArguments(bundle);
				
				return f;
			default:
				throw new IllegalArgumentException("Wrong page given " + position);
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so the pages are recreated.
			return PagerAdapter.POSITION_NONE;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Records the tag before the superclass looks up or creates the fragment under it; by
			// default getItemId returns the position.
			commentTabTags.add(makeTabTag(container.getId(), (int) getItemId(position)));
			
			return super.instantiateItem(container, position);
		}
	}

	@Override
	public void onPanelClosed() {
		// Closing the bottom panel or a successful panel action refreshes the comment pages.
		pagerAdapter.reloadCommentFragments();
	}

	@Override
	public void onActionSuccess() {
		pagerAdapter.reloadCommentFragments();
	}

	@Override
	public void onCommentPanelOpen() {
		// Page 1 is the comment list.
		viewPager.setCurrentItem(1, true);
	}

	private class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-off acts like onStop: an active play is stopped and marked 4 so that onResume
			// restarts it.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				if (playState != 2) {

					stopRealPlay();
					playState = 4;
					resetToPlayState();
				}
			}
		}
	}

	private void applyOrientation() {
		// Resizes first and then swaps the bars and window flags for the orientation field that
		// onConfigurationChanged has just set.
		updatePlayViewLayout();
		applyLayoutForOrientation();
	}

	private void resetToPlayState() {
		stopFlowTimer();
		updateOrientation();
		updatePlayViewLayout();
		showPausedIcon();
		// After stopRealPlay, lastStreamFlow is 0, so this call shows a rate of 0.00 k/s and the
		// total of finished sessions; the text stays hidden in both branches.
		if (totalStreamFlow > 0) {
			flowText.setVisibility(View.GONE);
			showStreamFlow(lastStreamFlow);
		} else {
			flowText.setVisibility(View.GONE);
		}
		hideControls();
		playButton.setBackgroundResource(ResourceIds.DrawableRes.play_play_selector);
		fullPlayButton.setBackgroundResource(ResourceIds.DrawableRes.play_full_play_selector);
	}

	private void applyLayoutForOrientation() {
		// Portrait clears fullscreen and shows the title and the small bar; landscape goes
		// fullscreen with only the full-screen bar. While play is still starting (state 1), the
		// bars are shown.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setFullScreenFlags(false);
			updateOrientation();
			titleLayout.setVisibility(View.VISIBLE);
			playControlLayout.setVisibility(View.VISIBLE);
			fullOperateLayout.setVisibility(View.GONE);
		} else {
			setFullScreenFlags(true);
			titleLayout.setVisibility(View.GONE);
			playControlLayout.setVisibility(View.GONE);
			fullOperateLayout.setVisibility(View.VISIBLE);
		}
		if (playState == 1) {
			showControls();
		}
	}

	private void updateOrientation() {
		// Sensor rotation is enabled only for a playing stream (state 3) or a landscape screen; a
		// portrait screen that is not playing has it disabled.
		if (playState == 3) {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	private void showControls() {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			playControlLayout.setVisibility(View.VISIBLE);
			fullOperateLayout.setVisibility(View.GONE);
			idleTicks = 0;
		} else {
			playControlLayout.setVisibility(View.GONE);
			fullOperateLayout.setVisibility(View.VISIBLE);
			idleTicks = 0;
		}

	}

	private void hideControls() {
		playControlLayout.setVisibility(View.GONE);
		fullOperateLayout.setVisibility(View.GONE);
	}

	public void showPausedIcon() {
		loadingLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);

	}

	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.GONE);
		loadingText.setVisibility(View.VISIBLE);
		playIcon.setVisibility(View.GONE);
	}

	private void hideLoading() {
		// INVISIBLE keeps the overlay's space in the layout; playIcon is left as it was.
		loadingLayout.setVisibility(View.INVISIBLE);
		tipText.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}

	public void showTip(String tip) {
		loadingLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(tip);
		loadingText.setVisibility(View.GONE);
		playIcon.setVisibility(View.GONE);
	}

	private void startFlowTimer() {
		// Stops any earlier timer first so only one runs; the new task starts at once and repeats
		// every 1000 ms.
		stopFlowTimer();

		flowTimer = new Timer();
		flowTask = new PlayTimerTask(this);
		flowTimer.schedule(flowTask, 0, 1000);
	}

	private void stopFlowTimer() {
		if (handler != null) {
			// Removing queued 200 messages stops a tick already handed to the handler from running
			// onControlTimeout after the timer is cancelled.
			handler.removeMessages(200);
		}
		if (flowTimer != null) {
			flowTimer.cancel();
			flowTimer = null;
		}

		if (flowTask != null) {
			flowTask.cancel();
			flowTask = null;
		}
	}

	private void onControlTimeout() {
		// Hides the bars only when the count equals 5 and then starts it over; the flow text is
		// refreshed on every call.
		if (idleTicks == 5) {
			idleTicks = 0;
			hideControls();
			toggleTitleBar();
		}
		refreshStreamFlow();
	}

	private void refreshStreamFlow() {
		// Needs a live player and a visible flow text; when both players exist, the camera player
		// is used.
		if (((null != realPlayerManager) || (null != demoPlayer)) && (flowText.getVisibility() == View.VISIBLE)) {
			showStreamFlow(null != realPlayerManager ? realPlayerManager.getStreamFlow() : demoPlayer.getStreamFlow());
		}
	}

	private void showStreamFlow(long flow) {
		float flowKB;
		String flowString = "";
		// The rate is the byte difference since the last call, clamped at 0, divided by 1000. For
		// example, a last value of 1,024,000 and a flow of 2,048,000, with no earlier sessions,
		// give "1024.00 k/s" and 2,048,000 / 1,024,000 = "2.00 MB".
		long offset = flow - lastStreamFlow;
		if (offset < 0) {
			offset = 0;
		}

		// show k/s
		flowKB = (float) (offset) / 1000;
		flowString = String.format("%.2f k/s ", flowKB);
		// show total flow
		long totalFlow = totalStreamFlow + flow;
		// 1024*1024*1000 = 1,048,576,000 bytes is where the unit switches: below it MB is bytes /
		// 1,024,000, and from it GB is bytes / 1,048,576,000.
		if (totalFlow < 1024 * 1024 * 1000) {
			flowString += " " + String.format("%.2f MB ", (float) (totalFlow) / (1024 * 1000));
		} else {
			flowString += " " + String.format("%.2f GB ", (float) (totalFlow) / (1024 * 1024 * 1000));
		}
		flowText.setText(flowString);

		// Stored so the next call measures only new bytes; stopRealPlay resets it to 0 for the
		// next session.
		lastStreamFlow = flow;
	}

	/** 发起请求，播放
	 */
	private void startRealPlay() {
		LogUtil.debugLog(TAG, "startRealPlay");

		// States 1 (starting) and 3 (playing) return at once, so repeated taps or start messages
		// do not create a second player.
		if ((playState == 1) || (playState == 3)) {
			return;
		}

		// Without a network the error overlay is shown but playState does not change, so a state
		// of 0 or 4 still lets the next onResume retry.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			String tip = getString(ResourceIds.StringRes.realplay_play_fail_becauseof_network);
			showPlayError(tip);
		} else {
			playState = 1;
			prepareRealPlayUi();

			// A camera with no demo string gets a new RealPlayerManager keyed by cameraId;
			// otherwise a demo string gets a DemoRealPlayer. Each player receives handler and the
			// current surfaceHolder, which may still be null until surfaceCreated passes it on.
			if ((null != cameraInfo) && TextUtils.isEmpty(playUrl)) {
				realPlayerManager = new RealPlayerManager(this);
				realPlayerManager.setHandler(handler);
				realPlayerManager.setPlaySurface(surfaceHolder);
				realPlayerHelper.startRealPlayTask(realPlayerManager, cameraInfo.cameraId);
			} else if (null != playUrl) {
				demoPlayer = new DemoRealPlayer(getApplicationContext());
				demoPlayer.setHandler(handler);
				demoPlayer.setPlaySurface(surfaceHolder);
				realPlayerHelper.startDemoRealPlayTask(demoPlayer, playUrl);
			}

			// Progress restarts at 0%; messages 100, 125, 126 and 127 then set it to 20, 40, 60
			// and 80.
			showLoadingPercent(0);
		}
	}

	private void prepareRealPlayUi() {
		playStartTime = System.currentTimeMillis();
		
	   surfaceView.setVisibility(View.INVISIBLE);
		surfaceView.setVisibility(View.VISIBLE);

		showLoading();

		playButton.setBackgroundResource(ResourceIds.DrawableRes.play_stop_selector);
		fullPlayButton.setBackgroundResource(ResourceIds.DrawableRes.play_full_stop_selector);
		showControls();
	}

	/** 停止播放
	 */
	private void stopRealPlay() {
		LogUtil.debugLog(TAG, "stopRealPlay");
		// The state goes to 2 first, so a caller can overwrite it afterwards, as onStop and
		// ScreenReceiver do when they set 4.
		playState = 2;

		stopFlowTimer();
		if (null != realPlayerManager) {
			realPlayerHelper.stopRealPlayTask(realPlayerManager);
			// The player's byte count is added to the running total after its task is stopped;
			// with neither player set, nothing is added.
			totalStreamFlow += realPlayerManager.getStreamFlow();
		} else if (null != demoPlayer) {
			realPlayerHelper.stopDemoRealPlayTask(demoPlayer);
			totalStreamFlow += demoPlayer.getStreamFlow();
		}

		lastStreamFlow = 0;
	}

	/**
	 * 设置状态栏是否挂起
	 * 
	 * @param full
	 */
	private void setFullScreenFlags(boolean full) {
		if (full) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Fullscreen also adds FLAG_LAYOUT_NO_LIMITS so the window may draw under the system
			// bars; leaving fullscreen removes both flags.
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * 设置界面方向
	 * 
	 * @param orientation
	 */
	private void setOrientation(int orientation) {
		// A forced value other than ORIENTATION_UNDEFINED makes every call return early and leaves
		// the sensor setting as it is.
		if (forceOrientation != Configuration.ORIENTATION_UNDEFINED) {
			LogUtil.debugLog(TAG, "setOrientation mForceOrientation:" + forceOrientation);
			return;
		}

		// Only SENSOR enables sensor rotation; every other value, portrait included, disables it.
		// orientationHelper must already exist, so initViews has to have run.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			orientationHelper.enableSensorOrientation();
		} else {
			orientationHelper.disableSensorOrientation();
		}
	}

    public void onBackClick(View view) {
		// Stops and resets an active play before finishing; the back key in onKeyDown does the
		// same.
		if (playState != 2) {
			stopRealPlay();

			resetToPlayState();
		}

		finish();
    }
	
	public void onPlayClick(View view) {

		// Works as a toggle: while starting or playing it stops, otherwise it starts.
		if ((playState == 1) || (playState == 3)) {
			stopRealPlay();

			resetToPlayState();
		} else {
			startRealPlay();
		}
	}
	
	/** 错误提示
	 * 
	 * @param tip
	 */
	private void showPlayError(String tip) {
		// Leaves playState to the caller. A null tip still shows the overlay, with an empty tip
		// text.
		lastPlayTime = System.currentTimeMillis();
		stopFlowTimer();
		updateOrientation();

		showTip(tip);
		flowText.setVisibility(View.GONE);
		playButton.setBackgroundResource(ResourceIds.DrawableRes.play_play_selector);
		hideControls();
		fullPlayButton.setBackgroundResource(ResourceIds.DrawableRes.play_full_play_selector);
	}

	/**
	 * 拉流成功
	 */
	private void showPlayingState() {
		lastPlayTime = System.currentTimeMillis();
		updateOrientation();
		hideLoading();
		// The flow text is hidden here, and refreshStreamFlow updates it only while it is visible.
		flowText.setVisibility(View.GONE);
		playButton.setBackgroundResource(ResourceIds.DrawableRes.play_stop_selector);
		fullPlayButton.setBackgroundResource(ResourceIds.DrawableRes.play_full_stop_selector);
		startFlowTimer();
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		}
	}

	private void handleVideoSize(Message msg) {
		// The state becomes 3 before showPlayingState runs, so updateOrientation enables the
		// sensor.
		playState = 3;
		// 视频宽度有效时按设备给定的尺寸计算比例，否则使用默认比例
		if (msg.arg1 != 0) {
			// arg2 over arg1 gives height over width: 1280 and 720 give 0.5625, and 640 and 480
			// give 0.75.
			aspectRatio = (float) msg.arg2 / msg.arg1;
		} else {
			aspectRatio = 0.5625F;
		}
		updatePlayViewLayout();
		showPlayingState();
	}

	private void showLoadingPercent(int percent) {
		// The percent is stored as the view's tag as well as its text, and a PlayProgressTask is
		// posted on handler 500 ms later, so handler must already exist.
		loadingText.setTag(percent);
		loadingText.setText(percent + "%");
		
		handler.postDelayed(new PlayProgressTask(this, percent), 500);
	}

	private void handlePlayFail(int retCode, int mode) {
		LogUtil.debugLog(TAG, "handlePlayFail:" + retCode);
		// The player is stopped before the code is mapped, so playState is 2 whatever tip follows.
		stopRealPlay();
		handlePlayError(retCode);
	}

	private void handlePlayError(int retCode) {
		
		String tip = null;

		// Each group of codes maps to one string resource, and unlisted codes use
		// Utils.getErrorTip with the code. The login codes and 330001/330002 return without
		// touching the UI. The verify-dialog codes and 340411/400011 leave tip null and end in
		// resetToPlayState.
		switch (retCode) {
		case 2003:
		case 340404:
		case 380121:
		case 400003:
			if (null != cameraInfo) {
				// Marking the camera as status 0 makes later onResume calls and taps treat it as
				// offline.
				cameraInfo.setStatus(0);
			}
			tip = getString(ResourceIds.StringRes.realplay_fail_device_not_exist);
			break;
		case 2009:
			tip = getString(ResourceIds.StringRes.realplay_fail_connect_device);
			break;
		case 10002:
		case 10003:
		case 20004:
		case 340412:
		case 380128:
		case 380253:
			// 需要重新登录
			EzvizAPI.getInstance().gotoLoginPage();
			return;
		case 10011:
			VerifyCodeDialog.show(this, this);
			break;
		case 20005:
			DeviceVerifyCodeDialog.show(this, this);
			break;
		case 330001:
		case 330002:
			return;
		case 330005:
		case 330426:
		case 340005:
		case 340410:
		case 380045:
			tip = getString(ResourceIds.StringRes.remoteplayback_over_link);
			break;
		case 330409:
		case 340409:
			tip = getString(ResourceIds.StringRes.realplay_set_fail_status);
			break;
		case 340411:
		case 400011:
			break;
		case 340454:
			tip = getString(ResourceIds.StringRes.realplay_share_time_over);
			break;
		case 340544:
			tip = getString(ResourceIds.StringRes.realplay_play_no_video_source);
			break;
		case 400028:
			tip = getString(ResourceIds.StringRes.device_password_is_null);
			break;
		default:
			tip = Utils.getErrorTip(PlayActivity.this, ResourceIds.StringRes.realplay_play_fail, retCode);
			break;
		}

		if (!TextUtils.isEmpty(tip)) {
			showPlayError(tip);
		} else {
			resetToPlayState();
		}
	}
	
	private void handleCameraInfoSuccess() {
		LogUtil.infoLog(TAG, "handleGetCameraInfoSuccess");

		// Only the camera player is checked; a privacy status of 1 ends play and shows the overlay
		// without text.
		if (null != realPlayerManager) {

			if (realPlayerManager.getPrivacyStatus() == 1) {
				if (playState != 2) {
					stopRealPlay();
				}
				showPlayError(null);
            }
		}
	}

	@Override
	public void onPlayReady(int requestCode) {
		// Only request code 0 restarts play; other codes leave it stopped.
		if (requestCode == 0)
			startRealPlay();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The new holder goes to whichever player exists and is kept for the next startRealPlay;
		// surfaceDestroyed clears both, so no player keeps a destroyed surface.
		if (null != realPlayerManager) {
			realPlayerManager.setPlaySurface(holder);
		} else if (null != demoPlayer) {
			demoPlayer.setPlaySurface(holder);
		}
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		if (null != realPlayerManager) {
			realPlayerManager.setPlaySurface(null);
		} else if (null != demoPlayer) {
			demoPlayer.setPlaySurface(null);
		}
		surfaceHolder = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (isFinishing()) {
			// pointless to process.
			return false;
		}

		switch (msg.what) {
		case 100:
			// 获取设备信息成功
			showLoadingPercent(20);
			handleCameraInfoSuccess();
			break;
		case 125:
			// 播放进度
			showLoadingPercent(40);
			break;
		case 126:
			showLoadingPercent(60);
			break;
		case 127:
			showLoadingPercent(80);
			break;
		case 102:
			// 播放成功
			handleVideoSize(msg);
			break;
		case 103:
			// 播放失败
			handlePlayFail(msg.arg1, msg.arg2);
			break;
		case 200:
			// 计时
			onControlTimeout();
			break;
		case 202:
			// 开始播放
			startRealPlay();
			break;
		default:
			break;
		}
		// Returns false on every path, after any state change has already been made.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The field must be set before applyOrientation, because each layout step reads it.
		orientation = newConfig.orientation;
		applyOrientation();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (true) after the same stop-and-reset as onBackClick; other keys go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playState != 2) {
				stopRealPlay();
				resetToPlayState();
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** 获取设备信息
	 */
	private void requestDeviceDetail(String deviceInfoId)
	{
		// The request body is a JSON string sent as the json query parameter of a GET. A cache
		// expiry of 0 stops HttpUtils from reusing a cached reply, and PlayRequestCallback
		// receives the result.
		String json = RealParamsBuilder.getInstance(this).deviceDetail(deviceInfoId);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json",json);
		String url = ApiConfig.getServerUrl() + "A7005";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new PlayRequestCallback(this));

	}

}
