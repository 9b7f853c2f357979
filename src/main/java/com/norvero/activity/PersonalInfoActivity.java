/*
 * Shows the signed-in user's profile and lets them replace their avatar. The photo dialog's choice
 * leads to takePhoto or pickImageFromGallery. onActivityResult then sends the image to the system
 * crop screen, which writes its output into the shared imageUri. onCropResult shows that image and
 * starts AvatarUploadTask, which uploads the file to OSS storage. A non-null resource URL is then
 * posted to the server through alter. imageUri is the state these steps share, so each step relies
 * on the one before having set it.
 */
package com.norvero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.cache.UrlBuilder;
import com.common.base.BaseFragmentActivity;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.Clazz;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.oss.OssManager;
import com.common.util.FileHelper;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.util.UriHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.R;
import com.norvero.api.ApiUrls;
import com.norvero.entity.EntryParamsBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseFragmentActivity implements FilterDialogFragment.OnFilterSelectedListener {
    static final String TAG = PersonalInfoActivity.class.getSimpleName();
    /**
     * Request codes used to tell the camera, gallery and crop results apart in onActivityResult.
     */
    private final static int REQUEST_CODE_CAPTURE = 0x000000a1;
    private final static int REQUEST_CODE_PICK_PHOTO = 0x000000a0;
    private static final int REQUEST_CODE_CROP = 0x000000a2;

    CUser user;
    /**
     * True when the user had a nickname at load time, decided in initViews.
     */
    boolean hasNickName;
    private TextView nameView, nickNameView, stuIdView, sexView, clazzView, classView, schoolView;
    private ImageView avatarView;
    private LinearLayout imageSetLayout, nickLayout;
    /**
     * Static output size in pixels passed to the crop intent, giving a 100x100 avatar.
     */
    private static int cropWidth = 100, cropHeight = 100;
    ToastHelper toaster;
    /**
     * Target file for the camera, the gallery copy and the crop output. onCropResult and
     * AvatarUploadTask both read the image from here.
     */
    Uri imageUri;

    /**
     * The crop intent is started with return-data false, so the result is read from imageUri and
     * the returned intent is ignored.
     */
    private void onCropResult(Intent data) {
        avatarView.setImageURI(imageUri);
        uploadAvatar();
    }

    private OssManager ossService;
    private LoadingDialog progressDialog;
    private AvatarUploadTask uploadTask;
    private DisplayImageOptions imageOptions;

    /**
     * 判断sdcard是否被挂载
     */

    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only or not present gives
        // false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*"); // 设置文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * When external storage is mounted, the camera is told to write to a fresh path from
     * UrlBuilder, and imageUri points to it. Otherwise the camera starts without an output file
     * and imageUri keeps its previous value.
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdCardMounted()) {
            String fileUrl = UrlBuilder.buildImagePath(this);
            File tempFile = new File(fileUrl);
            imageUri = Uri.fromFile(tempFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(openCameraIntent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Passes the user's code to the task, which uses it to name the uploaded object.
     */
    private void uploadAvatar() {
        uploadTask = new AvatarUploadTask();
        uploadTask.execute(user.userCode);
    }

    /**
     * 上传用户的头像
     */
    class AvatarUploadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The local file is resolved from imageUri, which holds the cropped avatar by the time
            // the upload is started.
            String userCode = params[0];
            File file = UriHelper.getFile(PersonalInfoActivity.this, imageUri);
            Logger.d(TAG, "release " + file.getAbsolutePath());
            String newPortraitUrl = null;
            // The object name is the user code, a dash, the current time in milliseconds and
            // ".jpeg", for example "u1-123.jpeg" for user "u1" at time 123, so each upload gets a
            // new name.
            OSSFile ossFile = ossService.getOssFile(userCode + "-" + System.currentTimeMillis() + ".jpeg");
            // The resource URL is taken before the upload and is cleared to null if either caught
            // exception occurs. A null result therefore means failure.
            newPortraitUrl = ossFile.getResourceURL();
            Logger.d(TAG, "resUrl=" + newPortraitUrl);
            try {
                ossFile.setUploadFilePath(file.getAbsolutePath(), "image/jpeg");
                // MD5 checking is turned on before upload() so the stored copy is verified against
                // the local file.
                ossFile.enableUploadCheckMd5sum();
                ossFile.upload();
            } catch (FileNotFoundException e) {
                newPortraitUrl = null;
                e.printStackTrace();
            } catch (OSSException e) {
                newPortraitUrl = null;
                e.printStackTrace();
            }
            return newPortraitUrl;
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            dismissProgress();
            // A null URL shows a failure toast. Otherwise the new URL is sent to the server
            // through alter.
            if (url == null) {
                toaster.show(R.string.iconFiled);
            } else {
                alter(url);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog shows on the UI thread before the background upload begins, and
            // onPostExecute hides it again.
            progressDialog.show();
        }

    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the profile views from the current user and attaches the nickname and avatar click
     * listeners. refreshAvatar is called early here, while imageOptions is assigned later in
     * onCreate.
     */
    public void initViews() {
        int accountType = user.authorityType;
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.personalInfo);
        titleView.setLeftListener(new PersonalInfoBackListener(this));
        toaster = new ToastHelper(this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        Logger.d(TAG, user.portraitUrl);
        refreshAvatar();
        imageSetLayout = (LinearLayout) findViewById(R.id.imageSet);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(user.name);
        nickNameView = (TextView) findViewById(R.id.nickName);
        // A null nickname leaves the view with its layout text and records that no nickname
        // exists.
        if (user.nickName == null) {
            hasNickName = false;
        } else {
            hasNickName = true;
            nickNameView.setText(user.nickName);
        }

        nickLayout = (LinearLayout) findViewById(R.id.nickLinear);
        nickLayout.setOnClickListener(new PersonalInfoNickNameListener(this));
        stuIdView = (TextView) findViewById(R.id.stuId);
        stuIdView.setText(user.userCode);
        sexView = (TextView) findViewById(R.id.sex);
        // Maps the user's sex code "M" to 男 and "F" to 女. Any other value, including null, shows
        // an empty string.
        String sex = "M".equals(user.sex) ? "男"
                : "F".equals(user.sex) ? "女" : "";
        sexView.setText(sex);


        clazzView = (TextView) findViewById(R.id.clazz);
        classView = (TextView) findViewById(R.id.stuClass);
        // An authorityType of 1 labels the row as class and shows the first class's name, or
        // leaves it blank when the list is null or empty. Any other type labels it as post and
        // shows user.post.
        if (accountType == 1) {
            clazzView.setText(R.string.clazz);


            List<Clazz> clazzes = user.classes;
            if (clazzes != null && clazzes.size() > 0) {
                Clazz clazz = clazzes.get(0);
                classView.setText(clazz.className);
            }
        } else {
            clazzView.setText(R.string.post);
            classView.setText(user.post);
        }
        schoolView = (TextView) findViewById(R.id.school);
        schoolView.setText(user.orgName);

        View.OnClickListener listener = new PersonalInfoPortraitListener(this);
        imageSetLayout.setOnClickListener(listener);
    }

    /**
     * Asks the system crop activity for a 1:1 crop of mUri scaled to cropWidth by cropHeight JPEG.
     * With return-data false the crop is written to imageUri rather than returned as a bitmap, and
     * its result arrives as REQUEST_CODE_CROP.
     */
    public void startCrop(Uri mUri) {
        // 设置文件类型
        Intent intentcrop = new Intent("com.android.camera.action.CROP");
        intentcrop.setDataAndType(mUri, "image/*");
        intentcrop.putExtra("crop", "true");
        intentcrop.putExtra("aspectX", 1);// 编辑比例
        intentcrop.putExtra("aspectY", 1);// 编辑比例
        intentcrop.putExtra("outputX", cropWidth);// 输出图片大小
        intentcrop.putExtra("outputY", cropHeight);
        intentcrop.putExtra("return-data", false);
        intentcrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intentcrop.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intentcrop.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intentcrop, REQUEST_CODE_CROP);
    }

    @Override
    public void onFilterSelected(IFilter result, Bundle bundle) {
        DialogItem dialogItem = (DialogItem) result;
        int index = dialogItem.index;
        // Indexes match the items built in showPhotoPickerDialog: 0 opens the camera, 1 the
        // gallery, and 2 (cancel) falls to default and does nothing.
        switch (index) {
            case 0:
                takePhoto();
                break;
            case 1:
                pickImageFromGallery();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the new portrait URL as a "json" body parameter to the A0011 action under
     * /boss/appbase/. PersonalInfoUpdateCallback receives the URL so it can act on the server's
     * reply.
     */
    public void alter(final String portraitUrl) {
        String content = EntryParamsBuilder.getInstance(this).alterInfo("portraitUrl", portraitUrl);
        String module = ApiUrls.buildModuleUrl("/boss/appbase/");
        String action = "A0011";
        String url = module + action;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("json", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                params, new PersonalInfoUpdateCallback(this, portraitUrl));
    }

    public void showEditSchoolDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_alert, null, false);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        Button logout = (Button) view.findViewById(R.id.btn_negative);
        Button cancel = (Button) view.findViewById(R.id.btn_positive);

        content.setText(R.string.hint_edit_school_info);
        logout.setText(R.string.ok);
        cancel.setText(R.string.cancel);

        // The custom view is set on the window only after show(), because the dialog builds its
        // own content when first shown and would replace a view set earlier.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog is two thirds of the screen width, for example 720 pixels on a
        // 1080-pixel-wide display.
        params.width = dm.widthPixels * 2 / 3;
        window.setAttributes(params);
        // The button held in logout is the layout's negative button, labelled OK, and it runs
        // PersonalInfoLogoutListener. The positive button, labelled cancel, only dismisses the
        // dialog.
        logout.setOnClickListener(new PersonalInfoLogoutListener(this, dialog));
        cancel.setOnClickListener(new DialogDismissListener(this, dialog));
    }

    public void showPhotoPickerDialog() {
        ArrayList<DialogItem> items = new ArrayList<DialogItem>();
        FilterDialogFragment<DialogItem> dialog = new FilterDialogFragment<DialogItem>();
        // Each item's first argument is the index that onFilterSelected switches on.
        DialogItem cameraItem = new DialogItem(0, "", "拍照"), galleryItem = new DialogItem(1, "", "从手机相册选择");
        DialogItem cancelItem = new DialogItem(2, "", "取消");
        items.add(cameraItem);
        items.add(galleryItem);
        items.add(cancelItem);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", items);
        dialog.setArguments(bundle);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_personal_info);
    }

    public void editSchoolInfo(View v) {
        showEditSchoolDialog();
    }

    public void refreshAvatar() {
        // Without a stored local address the avatar is loaded from the portrait URL through
        // ImageLoader. With one, the local image is shown directly.
        if (CUser.getCurrentUser().localAddress == null) {
            String url = user.portraitUrl;
            ImageLoader.getInstance().displayImage(url, avatarView, imageOptions);
        } else {
            avatarView.setImageURI(Uri.parse(user.localAddress));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before super.onActivityResult, so a cancelled camera, gallery
        // or crop step leaves imageUri as it was.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        File file;
        String fileUrl;
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                if (data != null) {
                    // The picked content Uri is turned into a file path, and the file is copied
                    // into a new app image path. The crop then writes over the copy and leaves the
                    // gallery file untouched.
                    String picPath = UriHelper.getPath(this,
                            data.getData());
                    file = new File(picPath);
                    if (file == null) {
                        toaster.show(R.string.data_error);
                        return;
                    }
                    fileUrl = UrlBuilder.buildImagePath(this);
                    try {
                        // A failed copy is only logged, and cropping still starts on the target
                        // path.
                        FileHelper.copyFile(file.getAbsolutePath(), fileUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageUri = Uri.fromFile(new File(fileUrl));
                    startCrop(imageUri);
                } else {
                    return;
                }
                break;
            case REQUEST_CODE_CAPTURE:
                Logger.d(TAG, "妈了个屯" + imageUri);
                // Cropping starts only when storage is mounted, which is also the only case in
                // which takePhoto gave the camera an output file.
                if (isSdCardMounted()) {
                    startCrop(imageUri);
                } else {

                    toaster.show(R.string.withoutSd);
                }
                break;
            case REQUEST_CODE_CROP:
                if (imageUri != null) {
                    onCropResult(data);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // A result with request code 100 and RESULT_OK that carries "newNickName" updates the
        // nickname shown. This check runs after the switch for every result that was not
        // cancelled.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String newNickName = data.getStringExtra("newNickName");
                nickNameView.setText(newNickName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        user = CUser.getCurrentUser();

        // initViews runs before progressDialog and ossService are created. They are used only
        // later, once an upload starts.
        initViews();
        progressDialog = new LoadingDialog(this);
        ossService = new OssManager();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // Serialises the current user to JSON only to write it to the debug log.
        Gson gson = new Gson();
        CUser cuser = user;
        String row = gson.toJson(cuser, CUser.class);
        Logger.d(TAG, row);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The avatar is reloaded on every resume, so a change made while another screen was in
        // front shows up on return.
        refreshAvatar();
    }
}
