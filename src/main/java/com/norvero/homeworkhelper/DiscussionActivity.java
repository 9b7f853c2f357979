/*
 * Shows the discussion thread for one answer to a problem and lets the user reply with text, a
 * cropped photo or a voice clip. onCreate builds the views, reads problemId and answer_id from the
 * intent and posts service A6012. The response reaches parseDetails through callParseDetails,
 * which replaces chatMessages, sets button visibility from status and identity, and scrolls to the
 * bottom. Photos go from picking or capture, through cropping into photoUri, to uploadFile; voice
 * goes from the record button's touch events, through AudioRecorder, to onVoiceMessage and then
 * uploadFile. uploadFile sends the file to OSS, and sendMessage and reply post a new message to
 * service A6013.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.R;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.oss.OssManager;
import com.common.util.FileHelper;
import com.common.util.ImageHelper;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.util.UriHelper;
import com.common.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.homeworkhelper.audio.AudioPlayer;
import com.norvero.homeworkhelper.audio.AudioRecorder;
import com.norvero.homeworkhelper.entity.ChatMessage;
import com.norvero.homeworkhelper.request.HomeworkUrls;
import com.norvero.homeworkhelper.request.RequestBuilder;
import com.norvero.homeworkhelper.view.BottomPanel;
import com.norvero.homeworkhelper.view.ChatAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unused", "deprecation" })
public class DiscussionActivity extends BaseFragmentActivity
       implements View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView>,
       AudioRecorder.VoiceRecordListener, BottomPanel.BottomPanelListener {
	final static String                       TAG                      = DiscussionActivity.class.getSimpleName();

	private CharSequence[]                    pictureOptions;
	// onActivityResult dispatches on these request codes. REQUEST_CROP_PHOTO is started only by
	// cropPhoto inside this class, while the other three are package-visible.
	private final static int                  REQUEST_CROP_PHOTO       = 102;
	final static int                          REQUEST_SELECT_PHOTO     = 101;
	final static int                          REQUEST_SELECT_PHOTO_KITKAT = 105;
	final static int                          REQUEST_TAKE_PHOTO       = 103;

	ToastHelper                               tipHelper;
	LoadingDialog                             loadingDialog;
	private String                            problemId;

	PullToRefreshListView                     listView;
	List<ChatMessage>                         chatMessages;
	ChatAdapter                               adapter;
	protected float                           touchDownY;

	// Read from the "isMine" intent extra, defaulting to false.
	private boolean                           isMine                   = false;
	private Button                            acceptButton;

	private Button                            inviteAcceptButton;

	// Starts as the "answer_id" intent extra and is overwritten by each parsed response's
	// "answerId"; optString gives "" when that key is missing. reply sends whatever value it holds
	// at that moment.
	String                                    answerId;
	int                                       pageIndex                = 1;
	private OssManager                        ossHelper;
	BottomPanel                               bottomPanel;

	// One temp file per activity instance serves as both the capture target and the crop output,
	// so each new crop overwrites the previous image.
	Uri                                       photoUri                 = null;
	Dialog                                    volumeDialog             = null;
	private ImageView                         volumeImage              = null;
	private LinearLayout                      volumeBackground         = null;
	private AudioRecorder                     recorder                 = null;
	private Thread                            recordThread             = null;
	protected float                           touchCurrentY            = 0F;
	private String                            audioPath;
	private Button                            recordButton;
	// Created during construction on the main thread, so the runnables posted from onVoiceMessage
	// run on the UI thread.
	private Handler                           handler                  = new Handler();

	// With "return-data" false the cropped image is written to outputUri rather than returned in
	// the result intent, which is why the REQUEST_CROP_PHOTO branch reads photoUri.
	private void cropPhoto(Uri outputUri, Uri fromUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(fromUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	/** 供包内其他类调用私有的音量图标更新 */
	static void callUpdateVolumeIcon(DiscussionActivity activity, int amplitude) {
		activity.updateVolumeIcon(amplitude);
	}

	/** 供包内其他类调用私有的讨论详情解析 */
	static void callParseDetails(DiscussionActivity activity, JSONObject jsonObject) throws JSONException {
		activity.parseDetails(jsonObject);
	}

	private void initActionButtons() {
		Intent intent = getIntent();
		isMine = intent.getBooleanExtra("isMine", false);
		TextView viewTitle = (TextView) findViewById(R.id.tv_title);
		viewTitle.setText(R.string.problem_discussion);
		Button closeButton = (Button) findViewById(R.id.btn_title_left);
		closeButton.setOnClickListener(new DiscussionCloseListener(this));

		acceptButton = (Button) findViewById(R.id.btn_accept);
		inviteAcceptButton = (Button) findViewById(R.id.btn_invite_accept);

		acceptButton.setOnClickListener(new DiscussionSendListener(this));

		inviteAcceptButton.setOnClickListener(new AcceptClickListener(this));
	}

	private void initBottomPanel() {
		bottomPanel = (BottomPanel) findViewById(R.id.bottom_panel);
		bottomPanel.setListener(this);
		recordButton = (Button) findViewById(R.id.record_button);
		// Touches on the record button go to onTouch, which starts and stops recording.
		recordButton.setOnTouchListener(this);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(this);
		// Only pull-down refresh is enabled, and it reloads the whole thread through
		// loadDiscussion.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ListView actualListView = listView.getRefreshableView();
		Logger.debug(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());
		// The adapter must already exist here; onCreate creates it before calling initListView.
		actualListView.setAdapter(adapter);
	}

	final void refreshList() {
		// The scroll runs 500 ms later on the list's message queue, after the notifyDataSetChanged
		// in parseDetails.
		listView.postDelayed(new ScrollToBottomRunnable(this), 500);
	}

	private void loadDiscussion() {
		// Posts the request JSON from RequestBuilder as the "json" body field to the base URL plus
		// "A6012". A cache expiry of 0 makes every load and pull-to-refresh go to the network.
		String json = RequestBuilder.getInstance(getApplicationContext()).getAnswerDetail(problemId, answerId);

		String serviceName = "A6012";
		StringBuilder sb = new StringBuilder();
		sb.append(HomeworkUrls.getBaseUrl()).append(serviceName);
		String url = sb.toString();
		Logger.debug(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new LoadMessagesCallback(this));
	}

	// Builds the full-screen, untitled recording overlay. volumeImage and volumeBackground come
	// from it, so onTouch and updateVolumeIcon depend on this having run, and onCreate calls it
	// last.
	private void initVolumeDialog() {
		volumeDialog = new Dialog(this, R.style.SoundVolumeStyle);

		volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		volumeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		volumeDialog.setContentView(R.layout.tt_sound_volume_dialog);
		volumeDialog.setCanceledOnTouchOutside(true);
		volumeImage = (ImageView) volumeDialog.findViewById(R.id.sound_volume_img);
		volumeBackground = (LinearLayout) volumeDialog.findViewById(R.id.sound_volume_bk);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discussion);

		loadingDialog = new LoadingDialog(this);
		pictureOptions = getResources().getStringArray(R.array.item_select_picture);
		photoUri = Uri.fromFile(FileHelper.getFile(this, "temp_picture/" + System.currentTimeMillis() + ".jpeg"));
		ossHelper = new OssManager();

		chatMessages = new ArrayList<ChatMessage>();
		tipHelper = new ToastHelper(this);
		adapter = new ChatAdapter(this, chatMessages);
		initActionButtons();
		initBottomPanel();
		initListView();
		// Runs after the buttons, panel and list are set up because it starts loadDiscussion,
		// whose response updates those views.
		readIntentExtras();

		// Every recording reuses this one fixed file, which is created empty if missing. If
		// creation fails the error is only printed and audioPath is still set.
		File file = FileHelper.getFile(this, "/audio/mmmm.spx");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		audioPath = file.getAbsolutePath();

		initVolumeDialog();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		problemId = intent.getStringExtra("problemId");
		answerId = intent.getStringExtra("answer_id");

		loadDiscussion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AudioPlayer is a shared singleton, so playback is stopped explicitly so that it does not
		// continue after this screen closes.
		if (AudioPlayer.getInstance().isPlaying()) {
			AudioPlayer.getInstance().stop();
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onVoiceMessage(Message msg) {
		// what 1 carries the finished record time as a Float and triggers the upload; what 3
		// carries an amplitude Integer that is passed to DiscussionIndexRunnable 500 ms later.
		switch (msg.what) {
			case 1:
				float len = (Float) msg.obj;
				uploadVoice(len);
				break;
			case 3:

				int iAmplitude = (Integer) msg.obj;
				handler.postDelayed(new DiscussionIndexRunnable(this, iAmplitude), 500);
				break;

			default:
				break;
		}
	}

	// Posts problemId and the chosen item to service A6014. Unlike the other requests, it uses a
	// cache expiry of 3000.
	public void acceptAnswer(String item) {
		String json = RequestBuilder.getInstance(getApplicationContext()).getAnswer(problemId, item);

		String serviceName = "A6014";
		StringBuilder sb = new StringBuilder();
		sb.append(HomeworkUrls.getBaseUrl()).append(serviceName);
		String url = sb.toString();
		Logger.debug(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(3000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SubmitCallback(this));
	}

	private void updateButtons(String status, String identity) {
		// If status or identity is empty, nothing changes. For "T" or "D" with status "K", the
		// bottom panel shows, and "D" also shows the invite-accept button; any other status hides
		// the panel. "Y" always hides the panel. An unknown identity leaves every view as it was.
		if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(identity)) {
			if ("T".equals(identity)) {
				if ("K".equals(status)) {
					acceptButton.setVisibility(View.VISIBLE);
					inviteAcceptButton.setVisibility(View.GONE);
					bottomPanel.setVisibility(View.VISIBLE);
				} else {
					acceptButton.setVisibility(View.INVISIBLE);
					inviteAcceptButton.setVisibility(View.GONE);
					bottomPanel.setVisibility(View.GONE);
				}
			} else if ("D".equals(identity)) {
				if ("K".equals(status)) {
					acceptButton.setVisibility(View.GONE);
					bottomPanel.setVisibility(View.VISIBLE);
					inviteAcceptButton.setVisibility(View.VISIBLE);
				} else {
					acceptButton.setVisibility(View.INVISIBLE);
					inviteAcceptButton.setVisibility(View.GONE);
					bottomPanel.setVisibility(View.GONE);
				}
			} else if ("Y".equals(identity)) {
				acceptButton.setVisibility(View.INVISIBLE);
				inviteAcceptButton.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.GONE);
			}
		}
	}

	private void parseDetails(JSONObject jsonObject) throws JSONException {
		// "details" is required, and getJSONArray throws JSONException without it; status,
		// identity and answerId are optional and fall back to "".
		JSONArray jsonList = jsonObject.getJSONArray("details");
		String status = jsonObject.optString("status");
		String identity = jsonObject.optString("identity");
		answerId = jsonObject.optString("answerId");

		updateButtons(status, identity);

		// Gson needs the generic list type from ChatMessageListType to build ChatMessage elements,
		// and the result replaces the list rather than being appended to it.
		List<ChatMessage> list = new Gson().fromJson(jsonList.toString(), new ChatMessageListType(this).getType());
		chatMessages.clear();
		chatMessages.addAll(list);
		adapter.notifyDataSetChanged();
		refreshList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
		        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		loadDiscussion();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void uploadVoice(float len) {
		File file = new File(audioPath);
		// The cast truncates, so a record time of 5.8 is sent as a duration of 5.
		uploadFile(file, "audio/spx", (int) len);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the button's own touch handling in place.
		if (audioPath != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (AudioPlayer.getInstance().isPlaying()) {
						AudioPlayer.getInstance().stop();
					}
					touchDownY = event.getY();
					recordButton.setText(getString(R.string.release_to_send_voice));
					volumeImage.setImageResource(R.drawable.tt_sound_volume_01);
					volumeImage.setVisibility(View.VISIBLE);
					volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
					volumeDialog.show();
					// Each press creates a new recorder writing to the same audioPath on its own
					// thread, and the recording flag is set before that thread starts.
					recorder = new AudioRecorder(audioPath);
					recorder.setRecordListener(this);

					recordThread = new Thread(recorder);
					recorder.setRecording(true);
					Logger.debug(TAG, "message_activity#audio#audio record thread starts");
					recordThread.start();
					break;
				case MotionEvent.ACTION_UP:
					touchCurrentY = event.getY();
					// ACTION_UP relies on the recorder created by the preceding ACTION_DOWN.
					if (recorder.isRecording()) {
						recorder.setRecording(false);

					}
					if (volumeDialog.isShowing()) {
						volumeDialog.dismiss();
					}
					recordButton.setText(getString(R.string.tip_for_voice_forward));

					//如果上滑距离大于180，则取消发送
					float delay = touchDownY - touchCurrentY;
					if (delay > 180f) {
					} else {
						// A record time under 2 shows the too-short tip for 700 ms, and 60 or more
						// sends nothing. Anything in between is passed straight to onVoiceMessage
						// as a what 1 message on this thread.
						if (recorder.getRecordTime() < 2f) {
							volumeImage.setVisibility(View.GONE);
							volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_short_tip_bk);
							volumeDialog.show();
							new Timer().schedule(new DiscussionDismissTask(this), 700);
						} else if (recorder.getRecordTime() >= 60f) {} else {
							Message message = Message.obtain();
							message.what = 1;
							message.obj = recorder.getRecordTime();
							onVoiceMessage(message);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					//根据滑动距离的变化，动态显示手指提示
					touchCurrentY = event.getY();
					// Uses the same 180 threshold as ACTION_UP, so the overlay previews whether
					// releasing now would cancel.
					if (touchDownY - touchCurrentY > 180f) {
						volumeImage.setVisibility(View.GONE);
						volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_cancel_bk);
					} else {
						volumeImage.setVisibility(View.VISIBLE);
						volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancel can arrive without a preceding down, so recorder may still be null.
					if (recorder != null && recorder.isRecording()) {
						recorder.setRecording(false);
					}
					if (volumeDialog.isShowing()) {
						volumeDialog.dismiss();
					}
					recordButton.setText(getString(R.string.tip_for_voice_forward));
					break;
			}
		}
		return false;
	}

	private void updateVolumeIcon(int amplitude) {
		Logger.debug(TAG, "voice value is " + amplitude);
		// Picks one of seven icons by amplitude band; for example, 700 falls in 600–1200 and shows
		// icon 03. Exactly 200, 600, 1200, 2400, 10000 or 28000 match no branch and leave the icon
		// unchanged.
		if (amplitude < 200.0) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_01);
		} else if (amplitude > 200.0 && amplitude < 600) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_02);
		} else if (amplitude > 600.0 && amplitude < 1200) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_03);
		} else if (amplitude > 1200.0 && amplitude < 2400) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_04);
		} else if (amplitude > 2400.0 && amplitude < 10000) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_05);
		} else if (amplitude > 10000.0 && amplitude < 28000.0) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_06);
		} else if (amplitude > 28000.0) {
			volumeImage.setImageResource(R.drawable.tt_sound_volume_07);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "data=" + data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_PHOTO) {
				Logger.debug(TAG, "data.getData() REQUEST_SELECT_PHOTO=" + data.getData());
				Uri imageUri = data.getData();

				cropPhoto(photoUri, imageUri);
			} else if (requestCode == REQUEST_SELECT_PHOTO_KITKAT) {
				Logger.debug(TAG, "data.getData() REQUEST_SELECT_PHOTO_KITKAT=" + data.getData());
				Uri selectedImage = data.getData();
				Logger.debug(TAG, "selectedImage.getPath()=" + selectedImage.getPath());
				Logger.debug(TAG, "selectedImage=" + selectedImage.toString());
				String path = UriHelper.getPath(this, selectedImage);
				Logger.debug(TAG, "image path=" + path);
				Uri uri = Uri.parse("file:///" + path);
				cropPhoto(photoUri, uri);
			} else if (requestCode == REQUEST_TAKE_PHOTO) {
				// The camera wrote into photoUri, so the crop reads from and writes to the same
				// file.
				cropPhoto(photoUri, photoUri);
			} else if (requestCode == REQUEST_CROP_PHOTO) {
				String imagePath = photoUri.getPath();
				Logger.debug(TAG, "REQUEST_CROP_PHOTO path=" + imagePath);
				if (!TextUtils.isEmpty(imagePath)) {
					// The loaded image is saved back to the same path before upload, and images
					// always get a duration of 0.
					FileHelper.saveImage(imagePath, ImageHelper.loadImage(imagePath));
					uploadFile(new File(imagePath), "image/jpeg", 0);
				}
			}
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_homework_helper_discuss);
	}

	private void selectOrTakePicture() {
		// Offers take photo (id 0), pick from album (1) and cancel (2); ImagePickListener receives
		// the choice.
		ArrayList<DialogItem> items = new ArrayList<DialogItem>();
		FilterDialogFragment<DialogItem> fragment = new FilterDialogFragment<DialogItem>();
		items.add(new DialogItem(0, "", "拍照"));
		items.add(new DialogItem(1, "", "从手机相册选择"));
		items.add(new DialogItem(2, "", "取消"));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("data", items);
		fragment.setArguments(bundle);
		fragment.setListener(new ImagePickListener(this));
		fragment.show(getSupportFragmentManager(), "tag");
	}

	// Builds the message from the current user with an empty detailId and a local timestamp. Only
	// the image URL, audio URL, content and audio length go to the server in reply, and flag is
	// passed on to SendMessageCallback.
	final void sendMessage(String content, String imgUrl, String audioUrl, int audioLen, boolean flag) {
		CUser user = CUser.getCurrentUser();
		ChatMessage chatMessage = new ChatMessage();
		SimpleDateFormat chatDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		chatMessage.detailId = "";
		chatMessage.userId = user.userId;
		chatMessage.userName = user.getFakeName();
		chatMessage.portraitUrl = user.portraitUrl;
		chatMessage.content = content;
		chatMessage.imgUrl = imgUrl;
		chatMessage.audioUrl = audioUrl;
		chatMessage.datetime = chatDateFormat.format(new Date());
		chatMessage.audioLen = audioLen;
		this.reply(chatMessage, flag);
	}

	@Override
	public void onAttachmentClick() {
		selectOrTakePicture();
	}

	@Override
	public void onSend(String text) {
		// Empty text only shows a prompt; non-empty text is sent with no image or audio.
		if (TextUtils.isEmpty(text)) {
			tipHelper.show(R.string.please_input_content);
		} else {
			sendMessage(text, "", "", 0, false);
		}
	}

	// The object key is userCode plus the current millis plus an extension chosen from the MIME
	// type; unknown types fall back to .jpeg. The public resource URL is known before the upload
	// begins and is handed, with the file, type and duration, to DiscussionOssUploadCallback.
	private void uploadFile(File file, String type, final int duration) {
		CUser user = CUser.getCurrentUser();
		String extension = ".jpeg";
		if ("image/jpeg".equals(type)) {
			extension = ".jpeg";
		} else if ("audio/spx".equals(type)) {
			extension = ".spx";
		}
		String path = user.userCode + System.currentTimeMillis() + extension;
		OSSFile ossFile = ossHelper.getOssFile(path);

		final String url = ossFile.getResourceURL();
		Logger.debug(TAG, "ossFile.getResourceURL()=" + url);

		try {
			ossFile.setUploadFilePath(file.getAbsolutePath(), type);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

			tipHelper.show(R.string.post_failed);
			return;
		}

		loadingDialog.show();

		// Asks the OSS SDK to check the upload with an MD5 checksum.
		ossFile.enableUploadCheckMd5sum();

		ossFile.uploadInBackground(new DiscussionOssUploadCallback(this, file, type, url, duration));
	}

	private void reply(ChatMessage chatMessage, boolean flag) {
		// Sends the current problemId and answerId with the message's image URL, audio URL,
		// content and audio length to service A6013, with caching disabled.
		String json = RequestBuilder.getInstance(getApplicationContext()).reply(problemId, answerId,
		        chatMessage.imgUrl, chatMessage.audioUrl, chatMessage.content,
		        chatMessage.audioLen);

		String serviceName = "A6013";
		StringBuilder sb = new StringBuilder();
		sb.append(HomeworkUrls.getBaseUrl()).append(serviceName);
		String url = sb.toString();
		Logger.debug(TAG, "url=" + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SendMessageCallback(this, chatMessage, flag));
	}
}
