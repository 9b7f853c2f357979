/*
 * Shows one problem with its paged answer list and a press-and-hold voice recorder. onCreate
 * prepares the audio file, the list and the volume dialog, then loadAnswers sends a GET request.
 * OldProblemDetailLoadCallback passes the reply to parseAnswers, which binds the problem header
 * and either replaces or appends to the answers list that AnswerAdapter renders. A pull-down
 * resets pageNum to 1 and replaces the list; a pull-up requests the current pageNum and appends.
 * onTouch runs an AudioRecorder on its own thread and shows a volume dialog, treating an upward
 * drag of more than 180 pixels as a cancel.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.FileHelper;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.view.CircleImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.homeworkhelper.audio.AudioPlayer;
import com.norvero.homeworkhelper.audio.AudioRecorder;
import com.norvero.homeworkhelper.entity.Answer;
import com.norvero.homeworkhelper.entity.Problem;
import com.norvero.homeworkhelper.request.HomeworkUrls;
import com.norvero.homeworkhelper.request.RequestBuilder;
import com.norvero.homeworkhelper.view.AnswerAdapter;
import com.norvero.homeworkhelper.view.XRadioGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class ProblemDetailActivityOld extends FragmentActivity implements View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView>, AudioRecorder.VoiceRecordListener {

    static final String TAG = ProblemDetailActivityOld.class.getSimpleName();
    private AnswerAdapter answerAdapter;
    /**
     * parseAnswers clears and fills this same list in place, then calls notifyDataSetChanged on
     * the adapter built over it in initListView.
     */
    private List<Answer> answers = new ArrayList<Answer>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String problemId;
    /**
     * Comes from the boolean intent extra "isMine", false when absent; only when true does
     * initTitleBar show the increase-reward button.
     */
    private boolean isMine = false;
    /**
     * Page number sent with the detail request. A pull-down resets it to the first page, and each
     * successful load (OldProblemDetailLoadCallback) moves it on to the next one.
     */
    int pageNum = 1;

    ToastHelper toaster;
    /* audio media recording */
    private Button recordButton;
    Dialog rewardDialog;
    String pendingTitle;
    Dialog volumeDialog = null;
    private ImageView volumeImage = null;
    private LinearLayout volumeBackground = null;
    private AudioRecorder recorder = null;
    private Thread recordThread = null; //audio thread
    /**
     * startY is the Y coordinate of the press and endY the latest or release Y, both in the record
     * button's pixel coordinates; their difference decides swipe-to-cancel.
     */
    protected float startY;
    protected float endY = 0;
    private String audioPath; //audio file path name
    PullToRefreshListView listView;

    /**
     * Display options for image loader
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.activity_problem_detail);

        // Resource id 0 is given for the loading, empty-URI and failure images; results are cached
        // in memory and on disk, EXIF orientation is applied, and RGB_565 stores two bytes per
        // pixel with no alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // The same file path is reused for every recording; it is created empty when missing, and
        // if creation throws only the stack trace is printed and the path is still kept.
        File audioFile = FileHelper.getFile(this, "/audio/mmmm.spx");
        if (!audioFile.exists()){
            try {
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        audioPath = audioFile.getAbsolutePath();

        Intent intent = getIntent();
        isMine = intent.getBooleanExtra("isMine", false);
        // problemId is sent with every loadAnswers request for the life of the activity.
        problemId = intent.getStringExtra("problemId");
        initTitleBar();
        // With null this returns at once, so the header and the record button's touch listener are
        // set up only once a reply carries a "problem" object.
        bindProblem(null);
        initListView();
        // The first load passes false; the list starts empty, so appending and replacing give the
        // same result here.
        loadAnswers(false);
        // onTouch relies on volumeImage, volumeBackground and volumeDialog created here; the touch
        // listener is attached only after a reply arrives, which comes later than this call.
        initVolumeDialog();

    }

    private void initTitleBar() {
        // Back title
        ((TextView) findViewById(AppResources.Id.tv_title)).setText(AppResources.Str.problem_detail);
        Button back_bt = (Button) this.findViewById(AppResources.Id.btn_title_left);
        back_bt.setOnClickListener(new OldProblemDetailCloseListener(this));

        if (isMine) {
            Button increase_bt = (Button) this.findViewById(AppResources.Id.btn_title_right);
            // The right title button becomes visible only for the owner's own problem and opens
            // the reward selection through OldProblemDetailSelectListener.
            increase_bt.setVisibility(View.VISIBLE);
            increase_bt.setText(AppResources.Str.increase_reward);
            increase_bt.setOnClickListener(new OldProblemDetailSelectListener(this));
        }
    }

    private void bindProblem(Problem problem) {

        if (problem == null) {
            return;
        }

        // PrettyTime formats the problem date relative to the current time rather than as an
        // absolute date.
        PrettyTime p = new PrettyTime(new Locale("ZH_CN"));

        TextView subject = (TextView) findViewById(AppResources.Id.tv_subject_name);
        TextView time = (TextView) findViewById(AppResources.Id.tv_time);
        TextView dous = (TextView) findViewById(AppResources.Id.tv_dous);
        TextView text_content = (TextView) findViewById(AppResources.Id.tv_text_content);
        ImageView image_content = (ImageView) findViewById(AppResources.Id.iv_image_content);
        CircleImageView avatar = (CircleImageView) findViewById(AppResources.Id.iv_avatar);

        subject.setText(problem.getSubjectName());
        time.setText(p.format(problem.getDate()));
        dous.setText(String.valueOf(problem.dous));
        text_content.setText(problem.content);

        // The image loads asynchronously with imageOptions and no loading or progress listener.
        imageLoader.displayImage(problem.imgUrl, image_content, imageOptions, null, null);

        //record voice button
        recordButton = (Button) findViewById(AppResources.Id.record_button);
        // This runs each time a reply contains a problem, so the same listener is set again on
        // later pages as well.
        recordButton.setOnTouchListener(this);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(AppResources.Id.pull_refresh_list);
        TextView emptyView = (TextView) findViewById(AppResources.Id.empty_view);

        listView.setOnRefreshListener(this);
        // BOTH enables pulling down and pulling up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The empty view is shown while the adapter has no rows, for example before the first
        // reply arrives.
        listView.setEmptyView(emptyView);
        ListView actualListView = listView.getRefreshableView();

        Logger.log(TAG, "actualListView.getDividerHeight()=" + actualListView.getDividerHeight());

        answerAdapter = new AnswerAdapter(this, answers);

        toaster = new ToastHelper(this);

        actualListView.setAdapter(answerAdapter);
    }

    /**
     * Requests the current page. The callback gets isRefresh so parseAnswers can decide whether to
     * clear the list.
     */
    private void loadAnswers(final boolean isRefresh) {

        // pageNum is read at call time, so the pull handlers must set it before calling.
        String jsonStr = RequestBuilder.getInstance(getApplicationContext()).getProblemDetail(problemId, pageNum);

        // send request
        String url = HomeworkUrls.getBaseUrl() + "A6010";
        Logger.log(TAG, "url=" + url);

        RequestParams params = new RequestParams();
        // The whole request JSON travels as the single query parameter named json.
        params.addQueryStringParameter("json", jsonStr);
        HttpUtils http = new HttpUtils();
        // The send is asynchronous; the callback receives isRefresh so the reply can be applied as
        // a replacement or an append.
        http.send(HttpRequest.HttpMethod.GET, url, params, new OldProblemDetailLoadCallback(this, isRefresh));

    }

    /**
     * A null report changes nothing. "answers" is required: getJSONArray throws JSONException when
     * it is missing, before the list is touched. "problem" is optional and rebinds the header only
     * when present.
     */
    final void parseAnswers(JSONObject report, boolean isRefresh) throws JSONException {
        if (report != null) {

            String myAnswerId = report.optString("myAnswerId");

            JSONObject problem_json = report.optJSONObject("problem");
            JSONArray answer_json_arr = report.getJSONArray("answers");

            Gson gson = new Gson();
            if (problem_json != null) {
                Problem problem = gson.fromJson(problem_json.toString(), Problem.class);
                bindProblem(problem);
            }

            // OldAnswerListTypeToken supplies the generic list type Gson needs to build Answer
            // objects from the array.
            List<Answer> newAnswers = gson.fromJson(answer_json_arr.toString(), new OldAnswerListTypeToken(this).getType());

            // Clearing before appending makes a refresh replace the rows. For example, with 20
            // rows shown, a refresh returning 10 leaves 10, while a pull-up returning 10 gives 30.
            if (isRefresh) {
                answers.clear();
                answerAdapter.notifyDataSetChanged();
            }

            answers.addAll(newAnswers);

            answerAdapter.notifyDataSetChanged();
        }
    }

    // record tools

    private void initVolumeDialog() {
        // Built once and reused for every recording and for the too-short tip; it is full-screen,
        // has no title and closes on an outside touch.
        volumeDialog = new Dialog(this, AppResources.Style.SoundVolumeStyle);
        volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        volumeDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        volumeDialog.setContentView(AppResources.Layout.tt_sound_volume_dialog);
        volumeDialog.setCanceledOnTouchOutside(true);
        volumeImage = (ImageView) volumeDialog.findViewById(AppResources.Id.sound_volume_img);
        volumeBackground = (LinearLayout) volumeDialog.findViewById(AppResources.Id.sound_volume_bk);
    }

    /**
     * Update ImageView volume while recording
     *
     * @param value size of audio record
     */
    void updateVolumeIcon(int value) {
        // Maps the level to one of seven images by ascending thresholds of 200, 600, 1200, 2400,
        // 10000 and 28000. For example, 450 selects image 02 and 15000 selects image 06.
        Logger.log(TAG, "voice value is " + value);
        if (value < 200.0) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_01);
        } else if (value > 200.0 && value < 600) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_02);
        } else if (value > 600.0 && value < 1200) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_03);
        } else if (value > 1200.0 && value < 2400) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_04);
        } else if (value > 2400.0 && value < 10000) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_05);
        } else if (value > 10000.0 && value < 28000.0) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_06);
        } else if (value > 28000.0) {
            volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_07);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onVoiceMessage(Message msg) {

        // what 1 carries a float recording time and what 3 an int level; the casts unbox msg.obj,
        // so any other type there throws ClassCastException.
        switch (msg.what) {
            case 1:
                showTime((float) msg.obj);
                break;
            case 3:
                int value = (int) msg.obj;
                Runnable updateMicStatus = new OldProblemDetailRunnable(this, value);
                // The level update is posted to run 500 ms later through OldProblemDetailRunnable
                // on the main-thread handler.
                handler.postDelayed(updateMicStatus, 500);
                break;
        }
    }

    private void showTime(float t) {
        // Builds a new ToastHelper for each call instead of using the toaster field.
        ToastHelper toastHelper = new ToastHelper(this);
        toastHelper.showText("time is " + t);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (audioPath != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // if playing, stop it
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stop();
                    }

                    startY = event.getY();
                    recordButton.setText(getString(AppResources.Str.release_to_send_voice));
                    volumeImage.setImageResource(AppResources.Drawable.tt_sound_volume_01);
                    volumeImage.setVisibility(View.VISIBLE);
                    volumeBackground.setBackgroundResource(AppResources.Drawable.tt_sound_volume_default_bk);

                    volumeDialog.show(); //显示Dialog

                    // Each press creates a fresh recorder and thread writing to audioPath; the
                    // recording flag is set before the thread starts.
                    this.recorder = new AudioRecorder(audioPath);
                    recorder.setVoiceRecordListener(this);
                    this.recordThread = new Thread(recorder);
                    recorder.setRecording(true);
                    Logger.log(TAG, "message_activity#audio#audio record thread starts");
                    this.recordThread.start();

                    break;
                case MotionEvent.ACTION_MOVE:
                    endY = event.getY();
                    // Y shrinks as the finger moves up. For example, a press at 500 dragged to 300
                    // gives 200, which is over 180, so the cancel background shows and the level
                    // image hides until the finger comes back down.
                    if (startY - endY > 180) {
                        volumeImage.setVisibility(View.GONE);
                        volumeBackground.setBackgroundResource(AppResources.Drawable.tt_sound_volume_cancel_bk);
                    } else {
                        volumeImage.setVisibility(View.VISIBLE);
                        volumeBackground.setBackgroundResource(AppResources.Drawable.tt_sound_volume_default_bk);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture stops recording and closes the dialog without any length
                    // check or time message.
                    if (recorder != null && recorder.isRecording()) {
                        recorder.setRecording(false);
                    }
                    if (volumeDialog.isShowing()) {
                        volumeDialog.dismiss();
                    }
                    recordButton.setText(getString(AppResources.Str.tip_for_voice_forward));
                    break;
                case MotionEvent.ACTION_UP:
                    endY = event.getY();
                    // Recording is stopped before getRecordTime is read below.
                    if (recorder.isRecording()) {
                        recorder.setRecording(false);
                    }
                    if (volumeDialog.isShowing()) {
                        volumeDialog.dismiss();
                    }
                    recordButton.setText(getString(AppResources.Str.tip_for_voice_forward));
                    // Releasing after an upward drag of more than 180 pixels only resets the
                    // button and dialog; no time check or message follows.
                    if (startY - endY > 180) {
                    } else {
                        // A time of 1.5 shows the short-recording tip and schedules
                        // OldProblemDetailDismissTask on a Timer thread 700 ms later. A time of 30
                        // toasts "time is 30.0". At 60 or more nothing further happens.
                        if (recorder.getRecordTime() < 2.0F) {
                            volumeImage.setVisibility(View.GONE);
                            volumeBackground.setBackgroundResource(AppResources.Drawable.tt_sound_volume_short_tip_bk);
                            volumeDialog.show();
                            new Timer().schedule(new OldProblemDetailDismissTask(this), 700L);
                        } else if (recorder.getRecordTime() < 60.0F) {
                            // The message goes straight to onVoiceMessage, not through the
                            // handler, so the time toast runs synchronously on this touch event.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = recorder.getRecordTime();
                            onVoiceMessage(msg);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // receives it.
        return false;
    }

    /*for select*/
    public void showSelectDialog(View view) {
        // show reward dialog

        View reward_view = LayoutInflater.from(this).inflate(AppResources.Layout.dialog_increase_reward, null);
        // A new dialog is built on each call, replacing whatever rewardDialog held before.
        rewardDialog = new Dialog(this, AppResources.Style.type_dialog_style);

        // Get reward element
        XRadioGroup radioGroup = (XRadioGroup) reward_view.findViewById(AppResources.Id.rg_content);
        Button reward_ok = (Button) reward_view.findViewById(AppResources.Id.btn_ok);
        Button reward_cancel = (Button) reward_view.findViewById(AppResources.Id.btn_cancel);

        // Dialog style
        Window window = rewardDialog.getWindow();

        // Set position
        window.setGravity(Gravity.TOP);
        // The soft keyboard starts hidden, and the window resizes when it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rewardDialog.setCanceledOnTouchOutside(true);

        rewardDialog.setContentView(reward_view);

        // Get parameter of dialog
        WindowManager.LayoutParams wl = window.getAttributes();

        // The measured height is only logged; the dialog's position below does not depend on it.
        int statusBarHeight = getStatusBarHeight();
        Logger.log(TAG, "status bar height is " + statusBarHeight);

        // With TOP gravity, y is a 300-pixel offset from the top edge, and the dialog spans the
        // full width with a height that wraps its content.
        wl.y = 300;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        // show dialog
        window.setAttributes(wl);
        rewardDialog.show();

        // The OK, cancel and radio-group listeners are attached after the dialog is shown.
        reward_ok.setOnClickListener(new OldProblemDetailConfirmListener(this));
        reward_cancel.setOnClickListener(new OldProblemDetailCancelListener(this));
        radioGroup.setOnCheckedChangeListener(new OldProblemDetailRadioListener(this));
    }

    private int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height of the status bar when it is shown,
        // and 0 when it is hidden.
        return frame.top;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label combines the current date and time with abbreviated month and weekday names.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resetting to the first page before loading with true makes the reply replace the whole
        // list.
        pageNum = 1;
        loadAnswers(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The page sent is whatever pageNum the last successful load moved it to, and the reply is
        // appended.
        loadAnswers(false);
    }
}
