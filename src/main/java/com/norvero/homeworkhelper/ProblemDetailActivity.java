/*
 * Shows one homework problem and its paged answers. onCreate reads the problem id and ownership
 * flag from the intent, builds the title bar, the list header and the pull-to-refresh list in that
 * order, then asks the server for the first answer page. handleAnswersResponse takes the server's
 * JSON, replaces the problem field, redraws the header through showProblem, and either replaces or
 * extends the answers list given to the adapter. Tapping an answer or the reply button opens
 * DiscussionActivity with request code 100, and any return from it reloads page 1. showMenuDialog
 * offers raising the reward or closing the problem, and each dialog's buttons use separate
 * listener classes that receive this activity.
 */
package com.norvero.homeworkhelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.common.ViewBitmapActivity;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.util.DensityUtil;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.CircleImageView;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.homeworkhelper.entity.Answer;
import com.norvero.homeworkhelper.entity.ChatMessage;
import com.norvero.homeworkhelper.entity.Problem;
import com.norvero.homeworkhelper.request.HomeworkUrls;
import com.norvero.homeworkhelper.request.RequestBuilder;
import com.norvero.homeworkhelper.view.AnswerAdapter;
import com.norvero.homeworkhelper.view.XRadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class ProblemDetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, FilterDialogFragment.OnFilterSelectedListener,
  PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Log tag used by every Logger call in this class.
	 */
	static final String TAG = ProblemDetailActivity.class.getSimpleName();
	
	// ui part
	PullToRefreshListView listView;
	
	/**
	 * Handed to the AnswerAdapter in initList and changed only in handleAnswersResponse, where
	 * each change is followed by notifyDataSetChanged.
	 */
	private List<Answer> answers = new ArrayList<Answer>();
	private AnswerAdapter adapter;
	/**
	 * Inflated in initHeader. It must exist before initList adds it to the list, and showProblem
	 * looks up its text and image views.
	 */
	private View headerView;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the default avatar drawable while loading, for an empty URI and on failure, and caches
	 * in memory only.
	 */
	private DisplayImageOptions avatarImageOptions;  // 头像显示选项
	/**
	 * Uses resource 0 for all three placeholder states and caches both in memory and on disk.
	 */
	private DisplayImageOptions contentImageOptions;  // 内容图片展示
	
	/**
	 * Read from the "problemId" extra and sent with every request built in this class.
	 */
	private String problemId; // 问题id
	/**
	 * Filled from the response's myAnswerId with optString, so it is an empty string when the key
	 * is absent. openDiscussion passes it as the answer id.
	 */
	private String myAnswerId; // 自己的回答id(对于自己回答的问题)
	
	// 参数:是否是自己提的问题
	private boolean mine = false;
	
	/**
	 * Its right button stays hidden until showProblem finds the user's own unresolved problem.
	 */
	private TitleView titleView;
	
	// 得到的problem数据
	Problem problem = new Problem();
	
	// 刷新的页数
	int page = 1;
	
	// loading helper
	ToastHelper loadingHelper;
	
	/**
	 * Created in onCreate. dismissLoading closes it.
	 */
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_detail);
		
		// 初始化
		contentImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(0)
        .showImageForEmptyUri(0)
        .showImageOnFail(0)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		// RGB_565 stores two bytes per pixel instead of four, halving the memory taken by decoded
		// avatar bitmaps.
		avatarImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_avatar)
        .showImageForEmptyUri(R.drawable.default_avatar)
        .showImageOnFail(R.drawable.default_avatar)
        .cacheInMemory(true)
        .cacheOnDisk(false)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		loadingDialog = new LoadingDialog(this);
		
		Intent intent = getIntent();
		// Defaults to false when the extra is missing, and is overwritten once a problem arrives
		// in handleAnswersResponse.
		mine = intent.getBooleanExtra("isMine", false);
		problemId = intent.getStringExtra("problemId");
		
		// The order matters: showProblem needs titleView, and initList adds headerView, so both
		// must be set up before the list and before the first response.
		initTitle();
		initHeader();
		initList();
		
		// 网络加载
		loadAnswerPage(false);
	}
	
	// 头部显示的问题
	private void initHeader() {
		// Inflated without a parent, so the list's own header layout params apply when initList
		// adds it.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_problem_detail, null, false);
	}

	/**
	 * 头部UI
	 */
	private void initTitle() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(R.string.problem_detail);
		titleView.setRightDrawable(R.drawable.menu);
		titleView.setLeftListener(new ProblemDetailCloseListener(this));
		// 处理隐藏头部只是处理右侧按钮
		titleView.setRightVisibility(TitleView.INVISIBLE);
		titleView.setRightListener(new ProblemResolvedCheckListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * 项目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The header is added as non-selectable, so only answer rows arrive here, and
		// getItemAtPosition maps the position past the header to an Answer. Request code 100 makes
		// onActivityResult reload the first page when the discussion returns.
		Intent data = new Intent(this, DiscussionActivity.class);
		ArrayList<ChatMessage> messages = buildChatMessages();
		Answer answer = (Answer) parent.getItemAtPosition(position);
		data.putExtra("answer_id", answer.answerId);
		data.putExtra("problemId", problem.problemId);
		data.putExtra("isMine", mine);
		data.putExtra("is_unresolved", problem.isUnresolved());
		data.putParcelableArrayListExtra("chat_message", messages);
		startActivityForResult(data, 100);
	}
	
	/**
	 * 构建聊天消息列表
	 */
	private ArrayList<ChatMessage> buildChatMessages() {
		// 构建文本回复
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		// Turns the problem into at most two opening chat messages, text first and image second,
		// each with empty ids and media fields. A problem with neither text nor image gives an
		// empty list, and before the first response the field is an empty Problem, so this does
		// not hit null.
		if (!TextUtils.isEmpty(problem.content)) {
			ChatMessage message = new ChatMessage();
			message.detailId = "";
			message.userId = problem.userId;
			message.userName = problem.userName;
			message.portraitUrl = problem.portraitUrl;
			message.content = problem.content;
			message.imgUrl = "";
			message.audioUrl = "";
			message.datetime = problem.datetime;
			
			messages.add(message);
		}
		
		//  构建图片回复
		if (!TextUtils.isEmpty(problem.imgUrl)) {
			ChatMessage message = new ChatMessage();
			message.detailId = "";
			message.userId = problem.userId;
			message.userName = problem.userName;
			message.portraitUrl = problem.portraitUrl;
			message.content = "";
			message.imgUrl = problem.imgUrl;
			message.audioUrl = "";
			message.datetime = problem.datetime;
			
			messages.add(message);
		}
		return messages;
	}
	
	/**
	 * 显示提到的问题
	 */
	void showProblem(Problem problem) {
		// 列表的headerview的ui
		
		// listheader里的ui
		final View layoutReplay = findViewById(R.id.layout_reply);
		final Button btnReply =(Button) findViewById(R.id.btn_reply);
		// The reply button sits in the activity layout, not in the header, and is enabled only
		// once a problem exists.
		btnReply.setEnabled(problem != null);
		final TextView btnClosed = (TextView) headerView.findViewById(R.id.btn_closed);
		final TextView tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
		final TextView tvSubjectName = (TextView) headerView.findViewById(R.id.tv_subject_name);
		final TextView tvTime = (TextView) headerView.findViewById(R.id.tv_time);
		final TextView tvDous = (TextView) headerView.findViewById(R.id.tv_dous);
		final TextView tvTextContent = (TextView) headerView.findViewById(R.id.tv_text_content);
		final ImageView ivImageContent = (ImageView) headerView.findViewById(R.id.iv_image_content);
		final CircleImageView ivAvatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
		Logger.d(TAG, "initUI() problem=" + problem);
		// With a null problem nothing in the header changes beyond disabling reply. The title's
		// right button shows only for the user's own unresolved problem, and the reply area is
		// hidden for the user's own problems and for closed or resolved ones.
		if (problem != null) {
			// 是自己的问题并且未解决才有问题标识
			boolean resolved = problem.isMine(this) &&
					problem.isUnresolved();
			// 显示问题为解决标识
			titleView.setRightVisibility(resolved ? TitleView.VISIBLE : TitleView.INVISIBLE);
			// For the user's own problem the closed marker is hidden when unresolved or resolved
			// and shown in any other state. For someone else's problem it is hidden unless closed,
			// and a closed one leaves the visibility as it was.
			if (problem.isMine(this)) {
				if (problem.isUnresolved()) {
					btnClosed.setVisibility(View.INVISIBLE);
				} else if (problem.isResolved()) {
					btnClosed.setVisibility(View.INVISIBLE);
				} else {
					btnClosed.setVisibility(View.VISIBLE);
				}
			} else if (!problem.isClosed()) {
				btnClosed.setVisibility(View.INVISIBLE);
			}
			
			// 显示或隐藏回复, 自己的不显示, 发的问题,得优的不显示
			layoutReplay.setVisibility(mine || problem.isClosed()
					|| problem.isResolved() ? View.GONE : View.VISIBLE);
			PrettyTime time = new PrettyTime(new Locale("ZH_CN"));
			tvUserName.setText(problem.userName);
			tvSubjectName.setText(problem.getSubjectName());
			tvTime.setText(time.format(problem.getDate()));
			tvDous.setText(String.valueOf(problem.dous));
			
			// 处理内容文本显示
			if (TextUtils.isEmpty(problem.content)) {
				tvTextContent.setVisibility(View.GONE);
			} else {
				tvTextContent.setVisibility(View.VISIBLE);
				tvTextContent.setText(problem.content);
			}
			
			// 处理内容图片
			if (TextUtils.isEmpty(problem.imgUrl)) {
				ivImageContent.setVisibility(View.GONE);
			} else {
				// 图片显示处理, 地址中的 "_宽X高_" 用于计算显示高度
				String imageUrl = problem.imgUrl;
				if (TextUtils.isEmpty(imageUrl)) {
					return;
				}
				
				// The size is read between the first and last underscore and split on an uppercase
				// X. For _640X480_ on a 1080 px screen where 20 dp is 60 px, the width is 1020 and
				// h = 0.75 * 1020 = 765, which the cap below cuts to 680.
				int index1 = imageUrl.indexOf("_");
				int index2 = imageUrl.lastIndexOf("_");
				int defaultHeight = DensityUtil.dp2px(this, 80.0F);
				int defaultWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 20.0F);
				if (index1 != -1 && index2 != -1) {
					String params = imageUrl.substring(index1 + 1, index2);
					Logger.d(TAG, "params=" + params);
					String[] arr = params.split("X");
					if (arr.length == 2) {
						try {
							int width = Integer.parseInt(arr[0]);
							int height = Integer.parseInt(arr[1]);
							int h = (int)((height / (float)width) * defaultWidth);
							// Caps the height at two thirds of the display width. A zero width
							// makes the ratio infinite, the int cast turns that into
							// Integer.MAX_VALUE, and this cap trims it.
							if (h > defaultWidth * 2 / 3) {
								h = defaultWidth * 2 / 3;
							}
							// Short images fall back to the 80 dp floor. With 80 dp as 240 px on
							// the same screen, 640X200 gives 318 and is kept, while 640X100 gives
							// 159 and is raised to 240.
							defaultHeight = Math.max(h, defaultHeight);
						} catch (NumberFormatException e) {
							// Non-numeric parts leave the default 80 dp height.
							Logger.d(TAG, "no image size in params=" + params);
						}
					}
				}
				Logger.d(TAG, "imageWidth=" + defaultWidth + " imageHeight=" + defaultHeight);
				// The size goes into the view's existing layout params before loading, so the
				// header reserves the image's height before the bitmap arrives.
				ViewGroup.LayoutParams layoutParams = ivImageContent.getLayoutParams();
				layoutParams.width = defaultWidth;
				layoutParams.height = defaultHeight;
				ivImageContent.setLayoutParams(layoutParams);
				imageLoader.displayImage(imageUrl, ivImageContent, contentImageOptions, null, null);
				// Keeps the URL on the view as its tag. The click listener is given only this
				// activity.
				ivImageContent.setTag(problem.imgUrl);
				ivImageContent.setOnClickListener(new ProblemTagClickListener(this));
			}
			
			// After the avatar, adapter.setProblem gets the field rather than the parameter.
			// handleAnswersResponse assigns the field just before calling this method, so both are
			// the same object there.
			imageLoader.displayImage(problem.portraitUrl, ivAvatar, avatarImageOptions, null, null);
			
			// 通知adapter model改变
			adapter.setProblem(this.problem);
		}
	}

	/**
	 * Sends the same extras as onItemClick but uses the user's own answer id from the last
	 * response. That id is null before any response and empty when the server sent none.
	 */
	private void openDiscussion() {
		// 打开讨论的界面
		Intent data = new Intent(this, DiscussionActivity.class);
		ArrayList<ChatMessage> messages = buildChatMessages();
		data.putExtra("answer_id", myAnswerId);
		data.putExtra("problemId", problem.problemId);
		data.putExtra("isMine", mine);
		data.putExtra("is_unresolved", problem.isUnresolved());
		data.putParcelableArrayListExtra("chat_message", messages);
		startActivityForResult(data, 100);
	}
	
	// 回复
	public void reply(View v) {
		openDiscussion();
	}

	/**
	 * Any return from request 100, whatever its result code or data, resets to page 1 and replaces
	 * the answers with a fresh load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 要重新刷新这些数据
		if (requestCode == 100) {
			page = 1;
			loadAnswerPage(true);
		}
	}
	
	
	/**
	 * 创建list
	 */
	private void initList() {
		listView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		TextView tvEmpty = (TextView) this.findViewById(R.id.empty_view);
		listView.setOnRefreshListener(this);
		// Pull-down reloads page 1 and replaces the list; pull-up loads with the current page and
		// asks for appending.
		listView.setMode(PullToRefreshBase.Mode.BOTH); // 设置上拉下拉都有效果
		listView.setEmptyView(tvEmpty);
		ListView refreshableView = listView.getRefreshableView();
		
		// header option
		refreshableView.addHeaderView(headerView, null, false);
		// A transparent cache color hint avoids a solid background drawn behind rows while
		// scrolling.
		refreshableView.setCacheColorHint(0);
		adapter = new AnswerAdapter(this, answers);
		adapter.setDetailMode(true);
		adapter.setMine(mine);
		adapter.initOptions();
		loadingHelper = new ToastHelper(this);
		refreshableView.setAdapter(adapter);
		refreshableView.setOnItemClickListener(this);
		refreshableView.setHeaderDividersEnabled(false);
	}
	
	/**
	 * Returns the top of the window's visible frame, which equals the status bar height while that
	 * bar is shown.
	 */
	private int getStatusBarHeight() { 
		   Rect frame = new Rect();
		   getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		   return frame.top;
	}
	
	// 加载页面
	void loadAnswerPage(boolean newpage) {
		// Posts JSON built for problemId and the current page as the json form field to endpoint
		// A6010. A cache expiry of 0 keeps xUtils from answering with a cached reply. The newpage
		// flag goes to the callback unchanged.
		String json = RequestBuilder.getInstance(getApplicationContext()).
				getProblemDetail(problemId, page);
		String url = HomeworkUrls.getBaseUrl() + "A6010";
		Logger.d(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(0);
		client.send(HttpRequest.HttpMethod.POST, url, params, new ProblemDetailAnswersCallback(this, newpage));
	}
	
	/**
	 * 解析问题详情和回答列表
	 */
	void handleAnswersResponse(JSONObject res, boolean loadMore) throws JSONException {
		// A null response is ignored. A missing answers array throws JSONException before the
		// problem or list change, but only after myAnswerId has been replaced.
		if (res != null) {
			String answerId = res.optString("myAnswerId");
			myAnswerId = answerId;
			JSONObject problemObj = res.optJSONObject("problem");
			JSONArray answersArr = res.getJSONArray("answers");
			// 处理问题-------
			Gson gson = new Gson();
			// A missing problem object keeps the previous problem and mine flag. Otherwise mine is
			// recomputed from the parsed problem, the field is replaced and the header redrawn.
			if(problemObj != null) {
				String problemSt = problemObj.toString();
				Problem problem = gson.fromJson(problemSt, Problem.class);
				mine = problem.isMine(this);
				ProblemDetailActivity.this.problem = problem;
				showProblem(problem);
			}
			
			// 回答信息
			String answersSt = answersArr.toString();
			// The TypeToken subclass carries the generic List<Answer> type that Gson needs, since
			// a plain class literal loses it to erasure.
			TypeToken<List<Answer>> answerToken = new AnswerListTypeToken(this);
			List<Answer> resultAnswers = gson.fromJson(answersSt, answerToken.getType());
			// A true flag means a fresh first page: old answers are dropped before the new ones
			// are added. False appends, so a further page lands at the end.
			if (loadMore) {
				this.answers.clear();
				adapter.notifyDataSetChanged();
			}
			this.answers.addAll(resultAnswers);
			adapter.notifyDataSetChanged();
		}
	}
	
	// 加载界面
	final void loadProblem() {
		// GETs the problem alone from A6015 with the JSON in the query string. Its 3000 ms cache
		// expiry lets a repeat within that time be served from the xUtils cache.
		String json = RequestBuilder.getInstance(getApplicationContext()).
				getProblem(problemId);
		String url = HomeworkUrls.getBaseUrl() + "A6015";
		Logger.d(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("json", json);
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(3000);
		client.send(HttpRequest.HttpMethod.GET, url, params, new ProblemDetailSubmitCallback(this));
	}
	
	/**
	 * Does nothing when the dialog was never created.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	// 显示菜单对话框
	public void showMenuDialog() {
		// Each item's first argument is the index that onFilterSelected switches on: 0 raises the
		// reward, 1 closes the problem, 2 cancels.
		List<IFilter> items = new ArrayList<IFilter>();
		FilterDialogFragment dialog = new FilterDialogFragment();
		items.add(new DialogItem(0, "", "提高悬赏"));
		items.add(new DialogItem(1, "", "关闭问题"));
		items.add(new DialogItem(2, "", "取消"));
		Bundle args = new Bundle();
		// The cast holds because items is built as an ArrayList, and the bundle can store the
		// items only if DialogItem is Parcelable.
		args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) items);
		dialog.setArguments(args);
		dialog.setListener(this);
		dialog.show(getSupportFragmentManager(), "tag"); 
	}
	
	@Override
	public void onFilterSelected(IFilter filter, Bundle args) {
		DialogItem item = (DialogItem) filter;
		// Index 2 and any other value fall to default and do nothing here.
		switch(item.index) {
		case 0: // 提高悬赏
			showRewardDialog();
			break;
		case 1: // 关闭问题
			showCloseDialog();
			break;
		default:
			break;	
		}
	}

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets the last-updated label to the current date and time in abbreviated form, then
		// reloads page 1 to replace the list.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 开始加载数据
		page = 1;
		loadAnswerPage(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Leaves page as it is, and the false flag asks for appending rather than replacing.
		loadAnswerPage(false);
	}
	
	// 查看图片
	void showImage(String url) {
		// 显示图片跳转到指定的界面
		Uri uri = Uri.parse(url);
		// Not started for result, so leaving the viewer does not trigger a reload in
		// onActivityResult.
		Intent data = new Intent(this, ViewBitmapActivity.class);
		data.putExtra("photo_uri", uri);
		startActivity(data);
	}
	
	// 提高悬赏
	void increaseReward(int dous) {
		// Posts the reward request to A6016. The callback also receives the amount.
		String json = RequestBuilder.getInstance(getApplicationContext()).
				rewardProblem(problemId, dous);
		String url = HomeworkUrls.getBaseUrl() + "A6016";
		Logger.d(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(3000);
		client.send(HttpRequest.HttpMethod.POST, url, params, new ProblemDetailRewardCallback(this, dous));
	}
	
	// 采纳回答
	public void acceptAnswer(String answerId) {
		// Posts problemId and the chosen answer id to A6014 with a cache expiry of 0.
		// ProblemDetailLoadCallback handles the reply.
		String json = RequestBuilder.getInstance(getApplicationContext()).
				getAnswer(problemId, answerId);
		String url = HomeworkUrls.getBaseUrl() + "A6014";
		Logger.d(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(0);
		client.send(HttpRequest.HttpMethod.POST, url, params, new ProblemDetailLoadCallback(this));
	}
	
	/**
	 * Holds the most recent reward dialog. Each showRewardDialog call replaces it with a new one.
	 */
	Dialog rewardDialog;
	String extraText;
	// 显示对话框
	public void showRewardDialog() {
		// 这里显示
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_increase_reward, null);
		rewardDialog = new Dialog(this, R.style.type_dialog_style);
		XRadioGroup rgContent = (XRadioGroup) contentView.findViewById(R.id.rg_content);
		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		
		Window window = rewardDialog.getWindow();
		// 设置dialog到顶部
		window.setGravity(Gravity.TOP);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Touching outside dismisses the dialog without going through the cancel button's
		// listener.
		rewardDialog.setCanceledOnTouchOutside(true);
		// 设置contentview
		rewardDialog.setContentView(contentView);
		/// 设置界面
		final WindowManager.LayoutParams params = window.getAttributes();
		// The status bar height is only logged. The dialog is instead pushed a fixed 300 px down
		// from the top gravity.
		int heightOffset = getStatusBarHeight();
		Logger.d(TAG, "status bar height is " + heightOffset);
		params.y = 300;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		rewardDialog.show();
		// 增加确认监听和取消按钮监听
		btnOk.setOnClickListener(new ProblemScoreConfirmListener(this));
		// 取消按钮监听
		btnCancel.setOnClickListener(new ProblemScoreCancelListener(this));
		//  radio 点击事件
		rgContent.setOnCheckedChangeListener(new ProblemDetailRadioListener(this));
	}
	
	// 关闭问题
	public void showCloseDialog() {
		// The view bound to btn_negative is labelled OK and gets the confirm listener, while the
		// btn_positive view is labelled cancel and gets the dismiss listener.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.dialog_content);
		Button btnP = (Button) dialogView.findViewById(R.id.btn_negative);
		Button btnN = (Button) dialogView.findViewById(R.id.btn_positive);
		tvContent.setText(R.string.sure_to_close);
		btnP.setText(R.string.ok);
		btnN.setText(R.string.cancel);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// 监听界面关闭事件
		dialog.show();
		// The custom view is set on the window only after show(). Showing an AlertDialog installs
		// its own layout and would replace content set earlier.
		Window window = dialog.getWindow();
		window.setContentView(dialogView);
		WindowManager.LayoutParams params = window.getAttributes();
		// Sets the width to two thirds of the screen, for example 720 px on a 1080 px screen.
		params.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		window.setAttributes(params);
		btnP.setOnClickListener(new ProblemDetailConfirmListener(this, dialog));
		btnN.setOnClickListener(new ProblemDetailDismissListener(this, dialog));
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_homework_helper_problem_detail);
	}
	
	//  充值确认
	public void showRechargeDialog() {
		// Uses the same layout and window handling as showCloseDialog. The btn_negative view
		// becomes the recharge button and the btn_positive view closes the dialog.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.dialog_content);
		Button btnRecharge = (Button) dialogView.findViewById(R.id.btn_negative);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_positive);
		tvContent.setText(R.string.recharge_yesOrNot);
		btnRecharge.setText(R.string.recharge);
		btnCancel.setText(R.string.cancel);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// 监听界面关闭事件
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(dialogView);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		window.setAttributes(params);
		btnRecharge.setOnClickListener(new BeanRechargeDialogListener(this, dialog));
		btnCancel.setOnClickListener(new ProblemDetailDialogCloseListener(this, dialog));
	}
}
