/*
 * Lets the user compose a homework question from text and an optional picture, choose grade,
 * subject and reward through dialog fragments, and submit it. The picture goes from
 * selectOrTakePicture to onFilterSelected, which starts the camera (103) or a picker (105 or 101).
 * onActivityResult passes each result to startCrop, which writes into photoUri, and the crop
 * result (102) is shown in the image view. commit checks the fields set by the selection
 * callbacks. It then either uploads the image through OSS, whose callback gets the resource URL
 * for postProblem, or posts directly with an empty path. onCreate must run first, since it creates
 * the dialogs, the toast helper, the uploader and the first photoUri.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.oss.OssManager;
import com.common.cache.UrlBuilder;
import com.common.util.BitmapHelper;
import com.common.util.CommonUtils;
import com.common.util.DensityUtil;
import com.common.util.FileHelper;
import com.common.util.Logger;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.util.UriHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.homeworkhelper.entity.Grade;
import com.norvero.homeworkhelper.entity.Reward;
import com.norvero.homeworkhelper.entity.Subject;
import com.norvero.homeworkhelper.fragment.GradeDialogFragment;
import com.norvero.homeworkhelper.fragment.RewardDialogFragment;
import com.norvero.homeworkhelper.fragment.SubjectDialogFragment;
import com.norvero.homeworkhelper.request.HomeworkUrls;
import com.norvero.homeworkhelper.request.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The four listener interfaces let the filter, grade, reward and subject dialog fragments report
 * choices back into this activity's fields.
 */
public class PostProblemActivity extends BaseFragmentActivity implements FilterDialogFragment.OnFilterSelectedListener, GradeDialogFragment.OnGradeSelectedListener, RewardDialogFragment.OnRewardSelectedListener, SubjectDialogFragment.OnSubjectSelectedListener {
    static final String TAG = PostProblemActivity.class.getSimpleName();
    ToastHelper toastHelper;
    LoadingDialog loadingDialog;
    private String[] pictureSourceOptions;
    EditText contentEditText;
    private ImageView contentImageView;
    private TextView gradeButton;
    private Grade grade;
    private Reward reward;
    private Subject subject;
    private TextView subjectButton;
    private TextView rewardButton;
    /**
     * Both the camera and the crop step write to this one Uri, so the file it points to is always
     * the latest picture; commit reads it to decide whether there is an image.
     */
    private Uri photoUri = null; //记录拍照的图片路径Uri
    boolean shouldReloadImage = false;
    private OssManager imageUploader;

    public PostProblemActivity() {
    }

    // 启动系统裁剪功能
    private void startCrop(final Uri outputUri, final Uri inputUri) {
        // Crops inputUri and writes the result to outputUri as JPEG. With return-data false the
        // result is read back from the file, not from the Intent.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        // 支持裁剪
        intent.putExtra("crop", "true");

        intent.putExtra("scale", true);

        // 输出图片的保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);

        // 关闭人脸检测
        intent.putExtra("noFaceDetection", true);

        // The crop result comes back to onActivityResult under code 102.
        startActivityForResult(intent, 102);
    }

    private void uploadImage(final File file) {
        // The object name comes from the file, and the public resource URL is taken before
        // uploading so that the callback can pass it on to postProblem.
        String objectName = UrlBuilder.getObjectName(file);
        OSSFile ossFile = imageUploader.getOssFile(objectName);
        final String url = ossFile.getResourceURL();
        Logger.log(TAG, "ossFile.getResourceURL()=" + url);

        // If the path cannot be set, the method toasts and returns before the loading dialog is
        // shown, so nothing needs dismissing.
        try {
            ossFile.setUploadFilePath(file.getAbsolutePath(), "image/jpeg"); //设置需要上传文件的路径
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            toastHelper.show(AppResources.Str.post_failed);
            return;
        }
        ossFile.enableUploadCheckMd5sum(); //上传时开启MD5校验
        // Shown right before the background upload; dismissLoading is the matching call that hides
        // it.
        loadingDialog.show();
        // The callback receives this activity, the precomputed URL and the file, so it can hand
        // the URL on to postProblem.
        ossFile.uploadInBackground(new OssUploadCallback(this, url, file));
    }

    /**
     * 调用提交问题接口
     *
     * @param iconPath 上传图片的返回路径，作为参数传递给提交问题接口
     */
    void postProblem(String iconPath, File file) {
        // Precondition: grade and subject are read without null checks, so callers must make sure
        // both are selected first, as commit does. Reward falls back to code 0 when absent.
        String content = contentEditText.getText().toString();
        String gradeCode = grade.code;
        String subjectCode = subject.code;
        int rewardCode = reward == null ? 0 : reward.code;

        String jsonStr = RequestBuilder.getInstance(getApplicationContext())
                .postProblem(iconPath, content, gradeCode,
                        subjectCode, rewardCode);
        // The endpoint is the base URL with "A6008" appended, and the whole request goes as a
        // single form field named "json".
        String url = HomeworkUrls.getBaseUrl() + "A6008";
        Logger.log(TAG, "url=" + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", jsonStr);
        HttpUtils httpUtils = new HttpUtils();
        // The file is forwarded to the callback; it is null when no image was uploaded.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PostProblemCallback(this, file));
    }

    private void initTitleView() {
        TitleView titleView = (TitleView) findViewById(AppResources.Id.title_view);
        titleView.setTitle(AppResources.Str.post_question);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new ClosePostProblemListener(this));
    }

    private void initViews() {
        //输入框
        gradeButton = (TextView) findViewById(AppResources.Id.btn_grade);
        subjectButton = (TextView) findViewById(AppResources.Id.btn_subject);
        rewardButton = (TextView) findViewById(AppResources.Id.btn_reward);
        contentEditText = (EditText) findViewById(AppResources.Id.et_content);
        contentImageView = (ImageView) findViewById(AppResources.Id.iv_content);

        //调整图片
        ViewGroup.LayoutParams layoutParams = contentImageView.getLayoutParams();
        // Only the height is fixed, at 100 dp converted to pixels; the width stays as the layout
        // defined it.
        layoutParams.height = DensityUtil.dpToPx(this, 100.0F);
        contentImageView.setLayoutParams(layoutParams);

        // Limits the question text to 500 characters.
        contentEditText.addTextChangedListener(new MaxLengthTextWatcher(this, contentEditText, 500));
    }

    /**
     * 取消Loading提示框
     */
    final void dismissLoading() {
        // The null check lets this be called safely even if the dialog was never created.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 展示充值提示框
     */
    public void showRechargeDialog() {
        View contentView = LayoutInflater.from(this).inflate(AppResources.Layout.dialog_alert, null, false);

        TextView tvContent = (TextView) contentView.findViewById(AppResources.Id.dialog_content);
        Button btnLeft = (Button) contentView.findViewById(AppResources.Id.btn_negative);
        Button btnRight = (Button) contentView.findViewById(AppResources.Id.btn_positive);

        tvContent.setText(AppResources.Str.recharge_yesOrNot);
        btnLeft.setText(AppResources.Str.recharge);
        btnRight.setText(AppResources.Str.cancel);

        Dialog mAlertDialog = new AlertDialog.Builder(this).create();
        // The custom view is set on the window after show(), once the AlertDialog has built its
        // own layout, so the custom view is what is displayed.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(contentView);

        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes two thirds of the screen width, e.g. 1080 px wide gives 720 px.
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        window.setAttributes(params);

        // The left button carries the recharge label and the right one the cancel label; each
        // listener gets the dialog so it can close it.
        btnLeft.setOnClickListener(new RechargeClickListener(this, mAlertDialog));

        btnRight.setOnClickListener(new PostProblemDismissListener(this, mAlertDialog));
    }

    @Override
    public void onFilterSelected(final IFilter data, Bundle args) {
        // The index matches the position of the option in pictureSourceOptions as built by
        // selectOrTakePicture: 0 takes a photo, 1 picks an existing image.
        int position = ((DialogItem) data).index;
        switch (position) {
            case 0: //拍照
                String photoUrl = UrlBuilder.getPhotoPath(PostProblemActivity.this);
                // photoUri is replaced so that the camera writes here and the 103 handler can crop
                // the photo in place.
                this.photoUri = Uri.fromFile(new File(photoUrl));

                //调用系统相机的action
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //将拍摄的照片保存到指定的url
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePhotoIntent, 103);
                break;
            case 1:
                Intent selectPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                selectPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
                selectPictureIntent.setType("image/*");

                Logger.log(TAG, "SDK_INT = " + Build.VERSION.SDK_INT);
                // On KitKat and later the result uses code 105, whose handler turns the returned
                // Uri into a file path; older versions use 101 and pass the Uri straight to the
                // crop step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上系统
                    startActivityForResult(selectPictureIntent, 105);
                } else {
                    startActivityForResult(selectPictureIntent, 101);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGradeSelected(Grade grade) {
        this.grade = grade;
        gradeButton.setText(grade.name);
    }

    @Override
    public void onRewardSelected(Reward reward) {
        this.reward = reward;
        rewardButton.setText(reward.name);
    }

    @Override
    public void onSubjectSelected(Subject subject) {
        this.subject = subject;
        subjectButton.setText(subject.name);
    }

    /**
     * 提交问题
     *
     * @param v
     */
    public void commit(final View v) {
        // Checks run in this order: content or picture, then grade, subject and reward. The first
        // failing check shows its toast and stops, so empty text with no image never reaches the
        // grade check.
        String photoPath = (photoUri == null) ? "" : photoUri.getPath();
        String content = contentEditText.getText().toString();
        File file = new File(photoPath);
        // A picture only counts when its file exists and has a non-zero length.
        if ((file.length() <= 0 || !file.exists()) && TextUtils.isEmpty(content)) {
            toastHelper.show(AppResources.Str.content_picture);
        } else if (grade == null) {
            toastHelper.show(AppResources.Str.please_select_grade);
        } else if (subject == null) {
            toastHelper.show(AppResources.Str.please_select_subject);
        } else if (reward == null) {
            toastHelper.show(AppResources.Str.please_select_dous);
        } else {
            Logger.log(TAG, "file length is " + file.length());
            // With an image, the upload callback does the posting; without one, the question is
            // posted at once with an empty icon path and a null file.
            if (file.length() > 0 && file.exists()) {
                //上传图片到服务器，然后再调用提交问题
                uploadImage(new File(photoUri.getPath()));
            } else {
                //图片文件为空，直接调用提交问题
                postProblem("", null);
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(AppResources.Str.a_homework_helper_release);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "data=" + data);

        // Only successful results are handled; a cancelled camera, picker or crop leaves photoUri
        // and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 101) {
                Logger.log(TAG, "data.getData() REQUEST_SELECT_PHOTO=" + data.getData());
                // The picker Uri is used as the crop input and photoUri as the output.
                startCrop(photoUri, data.getData());

            } else if (requestCode == 105) {
                Logger.log(TAG, "data.getData() REQUEST_SELECT_PHOTO_KITKAT=" + data.getData());
                Uri selectedImage = data.getData();

                //直接启动裁剪，裁剪结果保存到photoUri
                Logger.log(TAG, "selectedImage.getPath()=" + selectedImage.getPath());
                Logger.log(TAG, "selectedImage=" + selectedImage.toString());
                String picturePath = UriHelper.getPathFromUri(PostProblemActivity.this, selectedImage);

                Logger.log(TAG, "image path=" + picturePath);
                startCrop(photoUri, Uri.parse("file:///" + picturePath));

            } else if (requestCode == 103) {
                // The camera already wrote to photoUri, so the crop reads and overwrites the same
                // file.
                startCrop(photoUri, photoUri);

            } else if (requestCode == 102) {
                final String path = photoUri.getPath();
                Logger.log(TAG, "REQUEST_CROP_PHOTO path=" + path);

                if (photoUri != null) {
                    Bitmap bitmap = BitmapHelper.decodeBitmap(path);
                    // Only portrait results (height greater than width) are passed through
                    // compressBitmap with 90 and saved back over the cropped file, which is the
                    // file later uploaded. An 800x600 crop is shown as is, while a 600x800 one is
                    // rewritten first.
                    if (null != bitmap && bitmap.getHeight() > bitmap.getWidth()) {
                        bitmap = BitmapHelper.compressBitmap(90, bitmap);
                        FileHelper.saveBitmap(path, bitmap);
                    }
                    contentImageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_post_problem);
        loadingDialog = new LoadingDialog(this);
        toastHelper = new ToastHelper(this);

        pictureSourceOptions = getResources().getStringArray(AppResources.Array.item_select_fromPhone);
        // The start time in the file name gives each opening of the screen a distinct temporary
        // file.
        photoUri = Uri.fromFile(FileHelper.getTempFile(this, "temp_picture/" + System.currentTimeMillis() + ".png"));

        // 初始化云存储发送器
        imageUploader = new OssManager();
        initTitleView();
        initViews();
        contentEditText.addTextChangedListener(new MaxLengthTextWatcher(this, contentEditText, 500));
    }

    /**
     * 选择年级
     */
    public void selectGrade(View view) {
        GradeDialogFragment gradeDialogFragment = new GradeDialogFragment();
        // The localized prompt text doubles as the fragment tag.
        gradeDialogFragment.show(getSupportFragmentManager(), getString(AppResources.Str.please_select_grade));
    }

    public void selectOrTakePicture(View v) {
        CommonUtils.hideSoftInput(contentEditText);

        List<IFilter> sourceList = new ArrayList<IFilter>();
        for (int i = 0; i < pictureSourceOptions.length; i++) {
            // Each item's index is its position in the array, which is the value onFilterSelected
            // switches on.
            sourceList.add(new DialogItem(i + 0, "", pictureSourceOptions[i]));
        }

        FilterDialogFragment dialogFragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        // The options reach the fragment as its arguments under the key "data".
        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) sourceList);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * 选择悬赏多多
     */
    public void selectReward(View view) {
        RewardDialogFragment rewardDialogFragment = new RewardDialogFragment();
        // The reward choice comes back through onRewardSelected.
        rewardDialogFragment.show(getSupportFragmentManager(), getString(AppResources.Str.please_select_dous));
    }

    /**
     * 选择科目
     */
    public void selectSubject(View view) {
        SubjectDialogFragment subjectDialogFragment = new SubjectDialogFragment();
        // The subject choice comes back through onSubjectSelected.
        subjectDialogFragment.show(getSupportFragmentManager(), getString(AppResources.Str.please_select_subject));
    }
}
