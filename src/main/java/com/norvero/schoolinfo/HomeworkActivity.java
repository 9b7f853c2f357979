/*
 * Shows one course's homework for one day and lets the course's teacher post new homework as text
 * or pictures. The list is loaded by a GET request after the views are built. Its response is
 * parsed into the homeworks list that the adapter shares, and the list view is then scrolled. Text
 * posts go straight to sendHomework. Picture posts first pass through the photo chooser and
 * UploadPhotosTask, which uploads each photo to OSS and then sends each resulting URL as its own
 * picture homework. The is_my_class extra controls whether posting and the read-detail button are
 * shown.
 */
package com.norvero.schoolinfo;

import com.norvero.R;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.MultiPhotoChooserActivity;
import com.common.base.BaseFragmentActivity;
import com.common.entity.CUser;
import com.common.oss.OssManager;
import com.common.util.ImageHelper;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.schoolinfo.entity.Course;
import com.norvero.schoolinfo.entity.Homework;
import com.norvero.schoolinfo.entity.InfoParamsBuilder;
import com.norvero.schoolinfo.settings.AppPrefs;
import com.norvero.schoolinfo.widget.HomeworkAdapter;
import com.norvero.schoolinfo.widget.view.HomeworkBottomPanel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一门课一天的作业：老师在自己的课上发文字或图片作业，并可查看阅读详情
 */
public class HomeworkActivity extends BaseFragmentActivity implements HomeworkBottomPanel.OnPanelListener {

    static final String LOG_TAG = HomeworkActivity.class.getSimpleName();

    ToastHelper messageHelper;
    Course course;
    String date;
    ListView listView;
    HomeworkAdapter homeworkAdapter;
    HomeworkBottomPanel bottomPanel;
    Dialog soundVolumeDialog;
    /**
     * Photos from each chooser result are appended here, and UploadPhotosTask uploads every entry
     * in it. onPostExecute clears it when no upload succeeded.
     */
    List<Uri> selectedPhotoUris = new ArrayList<Uri>();

    /**
     * The adapter is built on this same list, so parseHomeworkList changes it in place instead of
     * replacing it.
     */
    private List<Homework> homeworks = new ArrayList<Homework>();
    private boolean isMyClass;

    /**
     * 加载当天的作业
     */
    void loadHomeworkDetail() {
        // The request is keyed by the course's teacherCourseId and the date extra, and is sent as
        // the json query parameter.
        String json = InfoParamsBuilder.getInstance(this).homeworkDetail(course.teacherCourseId, date);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", json);
        String url = AppPrefs.getDefaultValue() + "A1013";
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes every load go to the server instead of reusing an earlier
        // response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new HomeworkDetailCallback(this));
    }

    /**
     * A body without a list array yields an empty list, which clears the screen and shows the
     * empty view. The scroll is posted to the list view so it runs after the adapter change has
     * been laid out.
     */
    void parseHomeworkList(JSONObject body) {
        JSONArray list = body.optJSONArray("list");
        List<Homework> items = new ArrayList<Homework>();
        if (list != null) {
            items = new Gson().fromJson(list.toString(), new TypeToken<List<Homework>>() {
            }.getType());
        }
        homeworks.clear();
        homeworks.addAll(items);
        homeworkAdapter.notifyDataSetChanged();
        listView.post(new HomeworkScrollRunnable(this));
    }

    void updateVolumeIcon(int position) {
        listView.setSelection(position);
    }

    /**
     * Posts one homework item of the given type, with teacherCourseId and 0 as the other
     * arguments. Without a network it shows a toast and sends nothing, so each picture URL in a
     * batch is checked separately.
     */
    private void sendHomework(String type, String content) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            messageHelper.show(R.string.error_network);
            return;
        }
        String json = InfoParamsBuilder.getInstance(this).sendHomework(course.teacherCourseId, type, content, 0);
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", json);
        String url = AppPrefs.getDefaultValue() + "A1012";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new HomeworkRefreshCallback(this));
    }

    @Override
    public void onSendClick(String text) {
        // Text is trimmed before both the check and the send, so input of only spaces is rejected
        // and stray whitespace is never posted.
        if (TextUtils.isEmpty(text.trim())) {
            messageHelper.show(R.string.error_empty_content);
            return;
        }
        sendHomework(Homework.TYPE_TEXT, text.trim());
    }

    @Override
    public void onAttachmentClick() {
        Intent intent = new Intent(this, MultiPhotoChooserActivity.class);
        intent.putExtra("local_folder_name", "所有图片");
        // selected_count is always 0 here because each picked batch is uploaded and sent at once
        // instead of being kept as a draft.
        intent.putExtra("max", 9);
        intent.putExtra("selected_count", 0);
        startActivityForResult(intent, 101);
    }

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        String titleDate = getIntent().getStringExtra("title_date");
        titleView.setTitle(TextUtils.isEmpty(titleDate) ? course.courseName : titleDate + " " + course.courseName);
        titleView.setRightButtonText(R.string.read_detail);
        // INVISIBLE rather than GONE keeps the right button's space, so the title does not shift
        // for other users.
        titleView.setRightVisibility(isMyClass ? View.VISIBLE : View.INVISIBLE);
        titleView.setLeftListener(new HomeworkBackListener(this));
        titleView.setRightListener(new HomeworkDetailListener(this));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.empty_view));
        homeworkAdapter = new HomeworkAdapter(this, homeworks);
        listView.setAdapter(homeworkAdapter);

        bottomPanel = (HomeworkBottomPanel) findViewById(R.id.homework_bottom_panel);
        bottomPanel.setListener(this);
        // Only the teacher of this course posts homework.
        bottomPanel.setVisibility(isMyClass ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_homework_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        messageHelper = new ToastHelper(this);
        Intent intent = getIntent();
        course = intent.getParcelableExtra(Course.COURSE);
        date = intent.getStringExtra(Course.DATE);
        isMyClass = intent.getBooleanExtra("is_my_class", false);
        initTitleBar();
        initViews();

        // Without a network a toast is shown, but the load is still attempted and its callback
        // deals with the failure.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            messageHelper.show(R.string.error_network);
        }
        loadHomeworkDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 matches onAttachmentClick, and only a successful pick with a non-empty
        // photo_uris list starts an upload.
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            ArrayList<Uri> photos = data.getParcelableArrayListExtra("photo_uris");
            if (photos != null && photos.size() > 0) {
                selectedPhotoUris.addAll(photos);
                // The current user's code is passed as params[0] and becomes the prefix of each
                // uploaded object name.
                new UploadPhotosTask().execute(CUser.getCurrentUser().userCode);
            }
        }
    }

    /**
     * 上传选中的图片，每张图片作为一条作业发出
     */
    class UploadPhotosTask extends AsyncTask<String, Integer, List<String>> {
        @Override
        protected List<String> doInBackground(String... params) {
            OssManager ossHelper = new OssManager();
            List<String> urls = new ArrayList<String>();
            for (Uri uri : selectedPhotoUris) {
                File photo = ImageHelper.getFileFromUri(HomeworkActivity.this, uri);
                // Object names take the form userCode-millis.jpeg. Two photos uploaded within the
                // same millisecond would get the same name.
                OSSFile ossFile = ossHelper.getOssFile(params[0] + "-" + System.currentTimeMillis() + ".jpeg");
                try {
                    ossFile.setUploadFilePath(photo.getAbsolutePath(), "image/jpeg");
                    ossFile.upload();
                    urls.add(ossFile.getResourceURL());
                } catch (FileNotFoundException e) {
                    Logger.debug(LOG_TAG, "upload failed " + e.getMessage());
                } catch (OSSException e) {
                    Logger.debug(LOG_TAG, "upload failed " + e.getMessage());
                }
            }
            return urls;
        }

        @Override
        protected void onPostExecute(List<String> urls) {
            // If every upload failed, the pending photos are dropped and a release-failed toast is
            // shown.
            if (urls.isEmpty()) {
                selectedPhotoUris.clear();
                messageHelper.show(R.string.release_failed);
                return;
            }
            // Each uploaded URL becomes a separate picture homework, so a batch of three photos
            // makes three POST requests.
            for (String url : urls) {
                sendHomework(Homework.TYPE_PICTURE, url);
            }
        }
    }
}
