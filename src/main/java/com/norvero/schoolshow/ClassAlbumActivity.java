/*
 * Shows a class photo album as a pull-to-refresh grid fetched page by page from the server, and
 * lets permitted users add or delete photos. Adding runs as a chain. The pick dialog starts the
 * camera or a multi-photo chooser, and onActivityResult hands the returned Uris to
 * CompressPhotosTask. That task copies and compresses them off the UI thread, appends them to
 * selectedUris and starts UploadPictureTask, whose collected OSS URLs are then posted by
 * addPictures. Deleting gathers selectedPictures into a JSON array, confirms it in a dialog and
 * sends it through deletePictures. The grid adapter, the title controls and the edit-mode methods
 * all read the shared fields pictures, selectedPictures, classId and editMode, so these are
 * changed before the adapter is notified.
 */
package com.norvero.schoolshow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.MultiPhotoChooserActivity;
import com.common.ViewMultiPictureActivity;
import com.common.base.BaseFragmentActivity;
import com.common.config.PathConfig;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.Clazz;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.oss.OssManager;
import com.common.util.FileHelper;
import com.common.util.ImageUtils;
import com.common.util.Logger;
import com.common.util.NetworkUtil;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.schoolshow.entity.PictureInfo;
import com.norvero.schoolshow.entity.ShowClassInfo;
import com.norvero.schoolshow.entity.ShowGrade;
import com.norvero.schoolshow.entity.ShowParamsBuilder;
import com.norvero.schoolshow.fragment.ClassFilterDialog;
import com.norvero.schoolshow.url.UrlBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for grid clicks, the pick dialog, both pull directions and the
 * grade/class filter, so each of those events lands in a method of this class.
 */
public class ClassAlbumActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        FilterDialogFragment.OnFilterSelectedListener, PullToRefreshBase.OnRefreshListener2<GridView>,
        ClassFilterDialog.FilterCallback, ClassFilterDialog.GradeClassSelectListener {
    static final String TAG = ClassAlbumActivity.class.getSimpleName();

    /**
     * Caches the two child views of a recycled grid cell, so getView looks them up only when a
     * cell is first inflated.
     */
    class ViewHolder {
        ImageView pictureView, checkBox;
    }

    /**
     * Runs compressImages on a background thread between showing and dismissing loadingDialog; its
     * result feeds straight into an upload, so each finished pick or capture starts one upload
     * run.
     */
    private class CompressPhotosTask extends AsyncTask<Void, Void, List<Uri>> {

        /**
         * 需要压缩的源图地址集合
         */
        List<Uri> uris;

        public CompressPhotosTask(List<Uri> uris) {
            this.uris = uris;
        }

        @Override
        protected List<Uri> doInBackground(Void... params) {
            return compressInBackground();
        }

        @Override
        protected void onPostExecute(List<Uri> result) {
            onCompressed(result);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Keeps the background work a single call to the outer activity's compressImages, using
         * the Uris given to the constructor.
         */
        protected List<Uri> compressInBackground() {
            return compressImages(uris);
        }

        /**
         * @param compressedUris 当前任务压缩后的图片地址集合
         */
        protected void onCompressed(List<Uri> compressedUris) {
            // Runs on the UI thread after compression; the compressed Uris are appended to
            // selectedUris, and startUpload then uploads everything that list holds.
            loadingDialog.dismiss();
            selectedUris.addAll(compressedUris);
            startUpload();
        }
    }
    
    /**
     * @param sourceUris 要压缩的图片集合
     * @return 压缩后的图片地址集合
     */
    private List<Uri> compressImages(List<Uri> sourceUris) {
        // Returns an empty list for a null or empty input. Files that cannot be resolved, do not
        // exist or fail to copy are left out, so the result can be shorter than sourceUris.
        List<Uri> result = new ArrayList<Uri>();
        if ((sourceUris != null) && (sourceUris.size() > 0)) {
            List<File> compressFiles = new ArrayList<File>();
            for (Uri sourceUri : sourceUris) {
                File originalFile = ImageUtils.getFileFromUri(this, sourceUri);//源文件
                if ((originalFile != null) && originalFile.exists()) {
                    // 在压缩源文件之前进行备份，得到压缩文件的缓存路径
                    String compressedPath = PathConfig.getTempPath(this);
                    try {
                        // Compression overwrites the copy, not the user's original: each source is
                        // first copied to a temp path, and only that copy is added to
                        // compressFiles.
                        FileHelper.copyFile(originalFile.getAbsolutePath(), compressedPath);
                        compressFiles.add(new File(compressedPath));
                    } catch (IOException e) {
                        // handle copy failed
                        e.printStackTrace();
                    }
                }
            }
            // Second pass: each copy is decoded through ImageUtils.compressImage with 480 and 800
            // as its size arguments, written back over the same file, and returned as a file Uri
            // pointing at the copy.
            for (File compressFile : compressFiles) {
                Bitmap compressedBitmap = ImageUtils.compressImage(
                        compressFile.getAbsolutePath(), 480.0f, 800.0f);
                ImageUtils.saveImage(compressedBitmap, compressFile);
                result.add(Uri.fromFile(compressFile));
            }
        }
        return result;
    }

    /**
     * Binds the custom title views and sets the starting class. A student with at least one class
     * sees that first class's name, and its id becomes classId. Any other role starts on 全部 with
     * classId left null and gets a clickable title that opens the class filter.
     */
    private void initViews() {
        emptyView = (TextView)findViewById(R.id.empty_view);
        currentUser = CUser.getCurrentUser();
        authorityType = currentUser.authorityType;

        titleLayout = (LinearLayout)findViewById(R.id.linearLayout);
        backIcon = (ImageView)findViewById(R.id.back_iv);
        chooseText = (TextView)findViewById(R.id.choose_tv);
        titleText = (TextView)findViewById(R.id.tv_title1);
        rightButton = (TextView)findViewById(R.id.btn_right);
        alterIcon = (ImageView)findViewById(R.id.alter);
        alterLayout = (LinearLayout)findViewById(R.id.alterLinear);
        titleText.setText("全部");

        // Students get the add/delete action area and no title drawable; others have that area
        // hidden here until a class with enough rights is chosen in onGradeClassSelected.
        if (currentUser.authorityType == CUser.STUDENT) {
            if (currentUser.hasClass()) {
                Clazz firstClass = currentUser.classes.get(0);
                titleText.setText(firstClass.className);
                classId = firstClass.classId;
            } else {
                // no class available
                titleText.setText(null);
            }
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            alterLayout.setVisibility(View.VISIBLE);
        } else {
            alterLayout.setVisibility(View.GONE);
            titleText.setOnClickListener(new ClassAlbumFilterListener(this));
        }
        // With editMode still false, updateActionButtons sets the blank choose label, the edit
        // label and the add icon.
        rightButton.setVisibility(View.INVISIBLE);
        updateActionButtons();

        titleLayout.setOnClickListener(new ClassAlbumBackListener(this));
        alterLayout.setOnClickListener(new ClassAlbumActionListener(this));
    }

    /**
     * Uses the current user's userCode as the object-key prefix for every file in this upload; the
     * task is kept in uploadTask so onDestroy can cancel it.
     */
    private void startUpload() {
        uploadTask = new UploadPictureTask();
        CUser user = CUser.getCurrentUser();
        uploadTask.execute(user.userCode);
    }

    /**
     * 图片上传的异步任务
     */
    class UploadPictureTask extends AsyncTask<String, Void, List<String>> {

        public UploadPictureTask() {
        }

        /**
         * @param prefix 文件名前缀
         * @return 以集合的形式返回上传成功之后的图片地址
         */
        protected List<String> uploadFiles(String... prefix) {
            String filePrefix = prefix[0];//名前缀
            List<String> resourceUrls = new ArrayList<String>();//上传的地址集合
            // The whole of selectedUris is uploaded. Above nine entries nothing is sent and the
            // empty list is returned, which onUploadFinished still passes on as an empty JSON
            // array.
            int count = selectedUris.size();
            if (count <= 9) {
                for (int i = 0; i <count; i++) {
                    Uri sourceUri = selectedUris.get(i);
                    File uploadFile = ImageUtils.getFileFromUri(ClassAlbumActivity.this, sourceUri);
                    // Uris that no longer resolve to an existing file are skipped and add no URL.
                    if ((uploadFile != null) && uploadFile.exists()) {
                        Logger.log(TAG, "release " + uploadFile.getAbsolutePath());//获取到文件的绝对路径
                        // Keys take the form prefix-millis.jpeg; for example, user code u1 at 1234
                        // ms gives u1-1234.jpeg.
                        String objectKey = filePrefix + "-" + System.currentTimeMillis() + ".jpeg";
                        // OSSFile 封装了一个上传的资源
                        OSSFile file = ossService.getOssFile(objectKey);
                        // The resource URL is taken from the OSSFile before the upload runs and is
                        // added to the list right away. A failed upload below returns null, so the
                        // partial list is dropped and onUploadFinished reports failure.
                        String resUrl = file.getResourceURL();//得到上传之后的地址
                        Logger.log(TAG, "resUrl=" + resUrl);
                        resourceUrls.add(resUrl);//将得到的地址保存到集合当中，便于后面将地址添加到json串中
                        try {
                            file.setUploadFilePath(uploadFile.getAbsolutePath(), "image/jpeg");
                            // 上传的文件设置MD5校验
                            file.enableUploadCheckMd5sum();
                            // Blocks this background thread until the file is sent, so files go up
                            // one after another in list order.
                            file.upload(); // 阻塞上传
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return null;
                        } catch (OSSException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            } else {
                toast.show("最多只能上传9张照片");
            }
            return resourceUrls;//返回上传后的图片地址集合
        }

        /**
         * Reached through onCancelled when the task was cancelled, for example from onDestroy;
         * only the loading dialog is dismissed, so no URLs are posted.
         */
        protected void onUploadCancelled(List<String> result) {
            super.onCancelled();
            dismissLoading();
        }

        /**
         * Null means an upload failed. Otherwise each URL becomes a photoUrl object in
         * picturesArray, in upload order, and addPictures posts the array for the current classId.
         */
        protected void onUploadFinished(List<String> resourceUrls) {
            super.onPostExecute(resourceUrls);
            dismissLoading();
            if (resourceUrls == null) {
                toast.show(R.string.release_failed);
            } else {
                JSONArray picturesArray = new JSONArray();
                for (int i = 0; i < resourceUrls.size(); i++) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("photoUrl", resourceUrls.get(i));//将返回的新的图片地址和JSON串绑到一块
                        picturesArray.put(obj);//将图片信息绑定到数组当中
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Logger.log(TAG, "上传成功之后返回给我的照片"+picturesArray);
                Logger.log(TAG, "------------------"+classId);
                addPictures(classId, picturesArray);
            }
        }

        @Override
        protected List<String> doInBackground(String... prefixs) {
            return uploadFiles(prefixs);
        }

        /**
         * AsyncTask calls this overload instead of onPostExecute once cancel has been requested,
         * so a cancelled upload never reaches addPictures.
         */
        @Override
        protected void onCancelled(List<String> result) {
            onUploadCancelled(result);
        }

        @Override
        protected void onPostExecute(List<String> resourceUrls) {
            onUploadFinished(resourceUrls);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the upload starts; both the cancel path and the finish
            // path close it through dismissLoading.
            loadingDialog.show();
        }

    }

    /**
     * Source of the OSSFile handles; created once in onCreate and used from the upload thread.
     */
    private OssManager ossService;

    /**
     * Shared by the compression and upload tasks: compression shows and dismisses it, then the
     * upload shows it again.
     */
    LoadingDialog loadingDialog;

    /**
     * Renders pictures as square cells and marks membership in selectedPictures while editMode is
     * on. It holds no list of its own, so every change to pictures or to the selection needs
     * notifyDataSetChanged.
     */
    class PhotoAdapter extends BaseAdapter {
        final ClassAlbumActivity activity = ClassAlbumActivity.this;
        LayoutInflater inflater;
        /**
         * RGB_565 uses half the memory per pixel of ARGB_8888, and memory and disk caching let
         * scrolled-back cells redisplay without a new download. The same placeholder covers
         * loading, an empty URL and failure.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo).showImageForEmptyUri(R.drawable.photo)
                .showImageOnFail(R.drawable.photo).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        public PhotoAdapter() {
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PictureInfo pictureInfo = pictures.get(position);
            String url = pictureInfo.getPhotoUrl();
            ViewHolder holder = null;
            // Size is applied only when a cell is inflated, because recycled cells keep their
            // layout params; with itemWidth and itemHeight equal, every cell is square.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_class_album, null);
                holder = new ViewHolder();
                holder.pictureView = (ImageView)convertView.findViewById(R.id.picture);
                holder.checkBox = (ImageView)convertView.findViewById(R.id.box);

                ViewGroup.LayoutParams params = holder.pictureView.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.pictureView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // A recycled cell may have been bound in the other mode, so the checkbox visibility is
            // set on every bind.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

           
                // With nothing selected, the contains lookup is skipped. Otherwise the mark
                // follows selectedPictures.contains, which relies on PictureInfo equality.
                if (selectedPictures.size() == 0) {
                    holder.checkBox.setImageResource(R.drawable.discheck);//未选中
                } else {
                    PictureInfo picture = pictures.get(position);
                    holder.checkBox
                            .setImageResource(selectedPictures.contains(picture) ? R.drawable.checked
                                    : R.drawable.discheck);
                }

           
            // A new listener is attached on each bind; otherwise a recycled checkbox would still
            // carry the position of the cell it showed before.
            holder.checkBox.setOnClickListener(new PhotoCheckListener(this, position, holder));
            imageLoader.displayImage(url, holder.pictureView, displayOptions);
            return convertView;
        }

        /**
         * The argument is the flag before toggling. False (not yet all selected) clears and then
         * adds every picture, while true just clears, so the same call both selects and deselects
         * all.
         */
        public void selectAll(boolean allSelected) {
            selectedPictures.clear();
            if (!allSelected) {
                selectedPictures.addAll(pictures);
            }
            notifyDataSetChanged();
        }

    }

    // 全部图片
    List<PictureInfo> pictures;
    // 选中的图片
    List<PictureInfo> selectedPictures = new ArrayList<PictureInfo>();
    // GridView
    PullToRefreshGridView pullRefreshGrid;
    // 适配器
    public PhotoAdapter adapter;
    // 三个按钮和标题
    int itemWidth, itemHeight;
    TextView titleText;
    private TextView rightButton;
    private ImageView backIcon;
    private TextView chooseText;
    private LinearLayout titleLayout;
    private ImageView alterIcon;
    private LinearLayout alterLayout;
    // 当前页索引;初始值
    int pageIndex = 1;

    // 加载图片
    ImageLoader imageLoader = ImageLoader.getInstance();

    // 待上传的图片
    ArrayList<Uri> selectedUris = new ArrayList<Uri>();

    // 是否在编辑模式下
    Boolean editMode = false;
    // 是否全选
    Boolean allSelected = false;
    // 是否从头部刷新 ，还是从底部刷新
    Boolean refreshFromTop = false;

    // 当前用户
    CUser currentUser;
    ToastHelper toast;
    // 当前班级
    String classId;
    // 班级名
    private String className;
    // 当前班级权限
    private int classAuthorityType;
    // 当前权限
    private int authorityType;
    // 当前班级
    private String currentClassId;
    private TextView emptyView;
    /**
     * Where the camera is told to write the captured photo; set in onFilterSelected and read back
     * in onActivityResult for request 161.
     */
    private Uri cameraUri = null;
    /**
     * Held so onDestroy can cancel a running upload.
     */
    private UploadPictureTask uploadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView and the title layout
        // set after it, so these three calls keep this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_class_album);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.activity_class_album_title);

        // 屏幕的4等分
        itemWidth = (getWindowManager().getDefaultDisplay().getWidth() - 6) / 4;
        // Cells are square. For example, a 1080-pixel-wide screen gives (1080 - 6) / 4 = 268 with
        // integer division, used for both sides.
        itemHeight = itemWidth;

        toast = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);
        ossService = new OssManager();
        pictures = new ArrayList<PictureInfo>();
        new NetworkUtil();
        // A missing network only produces a toast; initialisation and the first loadAlbum still
        // run.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            dismissLoading();
            toast.show(R.string.error_network);
        }

        // Runs before loadAlbum below because it sets classId for students.
        initViews();

        pullRefreshGrid = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
        pullRefreshGrid.setOnRefreshListener(this);
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        pullRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshGrid.setEmptyView(emptyView);

        GridView actualGridView = pullRefreshGrid.getRefreshableView();
        actualGridView.setOnItemClickListener(this);
        adapter = new PhotoAdapter();
        actualGridView.setAdapter(adapter);

        // Non-students, and students without a class, request page 1 with an empty album id.
        loadAlbum(classId == null ? "" : classId, pageIndex);

    }

    @Override
    protected void onDestroy() {
        // cancel(false) does not interrupt a blocking upload already in progress; it only makes
        // AsyncTask deliver onCancelled instead of onPostExecute.
        super.onDestroy();
        if((uploadTask != null) && !uploadTask.isCancelled()){
            uploadTask.cancel(false);
        }
    }

    // 进入图片预览界面
    @Override
    public void onItemClick(AdapterView<?> view, View imageView, int position, long id) {

        // The viewer gets the URLs of every loaded picture plus the tapped position as
        // selected_index, so it can page through all of them starting from the tapped one.
        ArrayList<Uri> preloadUris = new ArrayList<Uri>();

        for (int i = 0; i < pictures.size(); i++) {
            Uri example = Uri.parse(pictures.get(i).getPhotoUrl());//获取到图片地址
            preloadUris.add(example);
        }
        Intent viewMultiPictures = new Intent(this, ViewMultiPictureActivity.class);
        viewMultiPictures.putExtra("selected_index", position);
        viewMultiPictures.putExtra("enable_download", true);
        viewMultiPictures.putParcelableArrayListExtra("uris", preloadUris);
        startActivity(viewMultiPictures);
    }

    /**
     * This method will be called when the pull refresh gird view from the top
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The label shows the current date and time in abbreviated form as the last-update text.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resets to page 1 and marks a top refresh, then clears the selection at once rather than
        // waiting for the response.
        pageIndex = 1;
        refreshFromTop = true;
        if(classId == null){
            loadAlbum("", pageIndex);
        }else{
            loadAlbum(classId, pageIndex);
        }
        selectedPictures.clear();
        adapter.notifyDataSetChanged();

    }

    /**
     * This method will be called when the pull refresh grid view from the bottom
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Requests pageIndex as it stands, with refreshFromTop false, and clears the selection the
        // same way as a pull-down.
        refreshFromTop=false;
        if(classId == null){
            loadAlbum("", pageIndex);
        }else{
            loadAlbum(classId, pageIndex);
        }
        selectedPictures.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reflects editMode in three controls. In edit mode the choose label reads 全选, the right
     * button reads 取消 and the action icon shows delete; otherwise the label is blank, the button
     * reads 编辑 and the icon shows add.
     */
    public void updateActionButtons() {

        String chooseTag = editMode ? "全选" : "  ";
        String rightTag = editMode ? "取消" : "编辑";
        int alterIconSrc = editMode ? R.drawable.delete : R.drawable.add;

        chooseText.setText(chooseTag);
        rightButton.setText(rightTag);
        alterIcon.setImageResource(alterIconSrc);
    }

    public void cancelEdit() {
        selectedPictures.clear();
        // updateEditMode runs while editMode is still true, so it restores the back icon and hides
        // the choose label; only then is the flag cleared and the buttons reset.
        updateEditMode();
        editMode = false;
        updateActionButtons();
        allSelected = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.a_album_list);
    }

    // 点击编辑
    public void edit(View view) {
        // Toggles edit mode. Entering calls updateEditMode while the flag is still false, which
        // hides the back icon and shows the choose label, now reading 全选 after
        // updateActionButtons.
        if (editMode) {
            cancelEdit();
        } else {
            updateEditMode();
            editMode = true;
            updateActionButtons();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Lays out the title for the opposite of the current flag, so callers invoke it just before
     * flipping editMode: true shows the back icon, false shows the choose label.
     */
    public void updateEditMode() {
        if (editMode) {
            chooseText.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setImageResource(R.drawable.back);
        } else {
            backIcon.setVisibility(View.GONE);
            chooseText.setVisibility(View.VISIBLE);
        }
    }

    public void toggleSelectAll() {
        // Passes the flag before flipping it. Starting from false, the first call selects every
        // picture and sets allSelected true; the next clears the selection and sets it back to
        // false.
        adapter.selectAll(allSelected);
        if (allSelected) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Builds the request before asking. Each selected picture contributes an object holding
        // its photos id under the photoUrl key, at the same index it has in selectedPictures.
        JSONArray picturesArray = new JSONArray();
        if (selectedPictures.size() == 0) {
            toast.show("请选择你要删除的照片");
        } else {
            for (int i = 0; i < selectedPictures.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("photoUrl", selectedPictures.get(i).getPhotosId());//获取到要删除的图片的标识
                    picturesArray.put(i, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            View alertView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_alert, null, false);
            TextView alertMessage = (TextView)alertView.findViewById(R.id.dialog_content);
            Button negativeButton = (Button)alertView.findViewById(R.id.btn_negative);
            Button positiveButton = (Button)alertView.findViewById(R.id.btn_positive);

            // The selection count is formatted into R.string.format_picture; for example, 3
            // selected pictures give that string with 3 substituted.
            String formatMessage = getString(R.string.format_picture);
            formatMessage = String.format(formatMessage, selectedPictures.size());
            alertMessage.setText(formatMessage);
            // The negative button is labelled ok and runs DeleteConfirmListener; the positive one
            // is labelled cancel and only dismisses.
            negativeButton.setText(R.string.ok);
            positiveButton.setText(R.string.cancel);
            Dialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            // The custom view is set after show() so that the dialog window exists. The width
            // becomes two thirds of the screen, for example 720 on a 1080-pixel display.
            Window window = alertDialog.getWindow();
            window.setContentView(alertView);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
            window.setAttributes(lp);

            negativeButton.setOnClickListener(new DeleteConfirmListener(this, alertDialog,
                    picturesArray));
            positiveButton.setOnClickListener(new DialogDismissListener(this, alertDialog));
        }
    }

    public void showPickDialog() {
        // The three items carry indexes 0, 1 and 2, which onFilterSelected(IFilter, Bundle)
        // switches on: 0 opens the camera, 1 opens the album chooser, 2 does nothing.
        ArrayList<DialogItem> items = new ArrayList<DialogItem>();
        FilterDialogFragment choiceFilterDialog;
        DialogItem takeAPhoto = new DialogItem(0, "", "拍照");
        DialogItem pickPictures = new DialogItem(1, "", "从手机相册选择");
        DialogItem cancel = new DialogItem(2, "", "取消");

        items.add(takeAPhoto);
        items.add(pickPictures);
        items.add(cancel);
        choiceFilterDialog = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", items);
        choiceFilterDialog.setArguments(args);
        choiceFilterDialog.setListener(this);
        choiceFilterDialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * 选择拍照或从相册选择图片
     */
    @Override
    public void onFilterSelected(IFilter filter, Bundle args) {
        // Index 2 (cancel) falls to default and does nothing.
        switch (((DialogItem) filter).index) {
        case 0: {
            // 拍照后图片的保存路径
            String tempPath = PathConfig.getTempPath(this);
            // Stored in cameraUri so onActivityResult for request 161 knows which file the camera
            // wrote; output is the extra the capture intent reads as its target.
            cameraUri = Uri.fromFile(new File(tempPath));
            Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
            capture.putExtra("output", cameraUri);
            startActivityForResult(capture, 161);
            break;
        }
        case 1: {
            Intent choosePhotos = new Intent(this, MultiPhotoChooserActivity.class);
            choosePhotos.putExtra("local_folder_name", "所有图片");
            // The chooser gets a limit of 9 and the count already held in selectedUris.
            choosePhotos.putExtra("max", 9);
            choosePhotos.putExtra("selected_count", selectedUris.size());
            // 160 here and 161 for the camera are the request codes matched in onActivityResult.
            startActivityForResult(choosePhotos, 160);
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from either the camera or the chooser only shows a toast; other result codes
        // are handled per request.
        if (resultCode == RESULT_CANCELED) {
            toast.show("取消");
        } else {
            switch (requestCode) {
            case 160:
                if (resultCode == RESULT_OK) {
                    // A returned list is compressed and then uploaded; compressImages treats a
                    // null list as empty.
                    ArrayList<Uri> photoUris = data.getParcelableArrayListExtra("photo_uris");
                    CompressPhotosTask task = new CompressPhotosTask(photoUris);
                    task.execute();
                }
                break;
            case 161:
                if (resultCode == RESULT_OK) {
                    // cameraUri is null if no capture was started in this instance, in which case
                    // a failure toast replaces the upload.
                    if ((cameraUri == null) || cameraUri.equals(Uri.EMPTY)) {
                        toast.show(R.string.fetch_picture_failed);
                    } else {
                        Logger.log(TAG, cameraUri.toString());
                        List<Uri> targetUris = new ArrayList<Uri>();
                        targetUris.add(cameraUri);
                        CompressPhotosTask task = new CompressPhotosTask(targetUris);
                        task.execute();
                    }
                }
                break;
            }
        }

    }

    public void loadAlbum(String albumId, int index) {
        // 调用网络接口，获取封装后的JSON数据
        String baseObject = ShowParamsBuilder.getInstance(this).Album(albumId, index);
        String url =UrlBuilder.getBaseUrl() + "A1036";
        HttpUtils httpService = new HttpUtils();
        // Cache expiry 0 keeps HttpUtils from answering a repeated GET, such as a refresh of the
        // same page, from its cache.
        httpService.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", baseObject);
        httpService.send(HttpRequest.HttpMethod.GET, url, params,
                new ClassAlbumPageCallback(this));
    }

    /**
     * 图片上传成功之后，将图片地址添加到数据库当中
     * 
     * @param classId
     * @param pictureParams
     */
    public void addPictures(String classId, JSONArray pictureParams) {
        // Wraps the JSON array from onUploadFinished together with the class id;
        // ClassAlbumAppendCallback handles the reply.
        String upObject = ShowParamsBuilder.getInstance(this).addPicture(classId,
                pictureParams);
        Logger.log(TAG, upObject+"----------------------");
        String url = UrlBuilder.getBaseUrl() + "A1037";
        HttpUtils httpService = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("json", upObject);
        httpService.send(HttpRequest.HttpMethod.GET, url, params,
                new ClassAlbumAppendCallback(this));
    }

    /**
     * 删除选中的图片
     * 
     * @param deleteParam
     */
    public void deletePictures(JSONArray deleteParam) {
        // Receives the array built in deleteSelected once the user confirms;
        // ClassAlbumDeleteCallback handles the reply.
        String deleteObject = ShowParamsBuilder.getInstance(this).deletePicture(deleteParam);
        String url = UrlBuilder.getBaseUrl() + "A1038";
        HttpUtils httpService = new HttpUtils();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("json", deleteObject);
        httpService.send(HttpRequest.HttpMethod.GET, url, param,
                new ClassAlbumDeleteCallback(this));
    }

    @Override
    public void onFilterSelected(String filterId, boolean isAll) {
        // Clears the selected class in both cases, but only the all choice reloads, starting from
        // page 1 as a top refresh.
        pageIndex = 1;
        classId = null;
        if (isAll) {
            refreshFromTop = true;
            loadAlbum("", pageIndex);

            titleText.setText("全部");
        }
        // Action controls are hidden whatever was chosen, and the title gets the down arrow back.
        rightButton.setVisibility(View.INVISIBLE);
        alterLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);

    }

    @Override
    public void onFilterCancelled() {
        // Cancelling only restores the down arrow on the title.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
    }

    @Override
    public void onGradeClassSelected(ShowGrade grade, ShowClassInfo classInfo) {
        pageIndex = 1;
        classId = classInfo.classId;
        className = classInfo.className;
        Logger.log(TAG, classId+"--------------"+pageIndex+"-----------------");
        // A null class id hides both action controls. Otherwise the title becomes grade name plus
        // class name, and the controls follow authorityType.
        if (classId == null) {
            // no class
            rightButton.setVisibility(View.INVISIBLE);
            alterLayout.setVisibility(View.INVISIBLE);
        } else {
            titleText.setText(grade.gradeName + className);// 设置班级的名字
            if (authorityType <= CUser.STUDENT) {
                rightButton.setVisibility(View.INVISIBLE);
                alterLayout.setVisibility(View.INVISIBLE);
            } else if (authorityType < CUser.SCHOOL_MASTER) {
                // Between student and school master, the controls appear only if the user's own
                // classes include this class with a class authority of at least 2. The loop stops
                // at the first match, and each non-matching entry hides them; for example, classes
                // A:1 and B:3 with B selected end visible after B.
                for (int i = 0; i < currentUser.classes.size(); i++) {
                        classAuthorityType = currentUser.classes.get(i).authorityType;
                        currentClassId = currentUser.classes.get(i).classId;
                        if (currentClassId.equals(classId) && (classAuthorityType >= 2)) {
                            rightButton.setVisibility(View.VISIBLE);
                            alterLayout.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            rightButton.setVisibility(View.INVISIBLE);
                            alterLayout.setVisibility(View.INVISIBLE);
                            continue;
                        }
                    }
            } else if (authorityType >= CUser.SCHOOL_MASTER) {
                // School master and above always get the controls.
                rightButton.setVisibility(View.VISIBLE);
                alterLayout.setVisibility(View.VISIBLE);
            }
        }
        refreshFromTop = true;
        // editMode is forced true so that cancelEdit's call to updateEditMode restores the back
        // icon and hides the choose label, leaving a non-edit state for the new class.
        editMode=true;
        cancelEdit();
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        // Called even when classId is null.
        loadAlbum(classId, pageIndex);
    }

    /**
     * hiding the progress dialog of current view
     */
    final void dismissLoading() {
        // Guards against loadingDialog being null before onCreate has created it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 清除选中项，更新按钮显示
     */
    public void reload() {
        // updateEditMode is called before the flag is cleared, so leaving edit mode restores the
        // back icon, while calling it outside edit mode shows the choose label instead.
        updateEditMode();
        editMode = false;
        allSelected = false;
        selectedPictures.clear();
        updateActionButtons();
        adapter.notifyDataSetChanged();
    }

}
