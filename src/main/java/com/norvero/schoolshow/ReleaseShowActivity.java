/*
 * Lets the user compose a post, attach photos from the camera or a multi-picker, and publish it.
 * photoUris always starts with Uri.EMPTY, which serves as the add-photo cell in the grid. Picked
 * photos are copied to temp files and compressed off the main thread by CompressPhotosTask, then
 * appended after that cell. uploadPhotos runs UploadImagesTask on a snapshot of photoUris. The
 * task uploads each file under its MD5 through OssManager and collects the resource URLs. On
 * success releaseShow posts them, comma-joined. Both tasks share progressDialog.
 */
package com.norvero.schoolshow;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.common.MultiPhotoChooserActivity;
import com.common.ViewMultiPictureActivity;
import com.common.base.BaseFragmentActivity;
import com.common.config.FileConfig;
import com.common.dialog.FilterDialogFragment;
import com.common.entity.CUser;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;
import com.common.oss.OssManager;
import com.common.util.CommonUtils;
import com.common.util.FileHelper;
import com.common.util.ImageUtils;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.common.widget.LoadingDialog;
import com.common.widget.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvero.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvero.schoolshow.entity.ShowParamsBuilder;
import com.norvero.schoolshow.show.widget.ReleaseImageAdapter;
import com.norvero.schoolshow.url.UrlBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseShowActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener,
		FilterDialogFragment.OnFilterSelectedListener,
		ReleaseImageAdapter.ImageDeleteListener {

	final static String TAG = ReleaseShowActivity.class.getSimpleName();

	/**
	 * 输入框
	 */
	EditText contentEdit;

	ToastHelper toaster;

	/**
	 * 请求时候的等待框
	 */
	LoadingDialog progressDialog;

	/**
	 * Labels come from R.array.item_select_Phone. Their order matters because onFilterSelected
	 * treats index 0 as the camera and index 1 as the album.
	 */
	private String[] dialogItems;

	/**
	 * 已选择的图片uri，第一个为添加图片用的空uri
	 */
	ArrayList<Uri> photoUris = new ArrayList<Uri>();

	/**
	 * 图片 适配器
	 */
	private ReleaseImageAdapter photoAdapter;

	/**
	 * Provides an OSSFile for each MD5 name in UploadImagesTask.
	 */
	private OssManager ossUploader;

	// 图片加载配置
	private DisplayImageOptions imageOptions;

	/**
	 * 从相机拍摄后解析出来的uri
	 */
	private Uri cameraUri = null;

	/**
	 * 上传图片的task 会在这个Task中经行网络请求
	 */
	private UploadImagesTask uploadTask;

	/**
	 * 将从相册或者相机选择的图片进行压缩，然后添加到 photoUris 中
	 */
	private class CompressPhotosTask extends AsyncTask<Void, Void, List<Uri>> {

		/**
		 * Shadows the activity's photoUris. Inside this task, the outer list can only be reached
		 * as ReleaseShowActivity.this.photoUris.
		 */
		List<Uri> photoUris;

		public CompressPhotosTask(List<Uri> uris) {
			this.photoUris = uris;
		}

		protected List<Uri> compressInBackground(Void... params) {
			return compressPhotos(this.photoUris);
		}

		protected void onCompressed(List<Uri> result) {
			// onDestroy sets both fields to null, so a result that arrives after the activity is
			// gone is dropped.
			if (ReleaseShowActivity.this.photoUris == null || photoAdapter == null) {
				return;
			}
			dismissProgress();
			// Appending keeps the Uri.EMPTY add cell at index 0.
			ReleaseShowActivity.this.photoUris.addAll(result);
			photoAdapter.notifyDataSetChanged();
		}

		@Override
		protected List<Uri> doInBackground(Void... params) {
			return this.compressInBackground(params);
		}

		@Override
		protected void onPostExecute(List<Uri> result) {
			this.onCompressed(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();// 压缩之前首先显示轮询框
		};
	}

	/**
	 * 解析uri 然后将原始图片复制一份到临时目录中，压缩完成以后返回新的uri
	 */
	private List<Uri> compressPhotos(List<Uri> uris) {
		List<Uri> compressedUris = new ArrayList<Uri>();
		// A null or empty input returns an empty list, not null.
		if (uris == null || uris.size() <= 0) {
			return compressedUris;
		}

		List<File> outfiles = new ArrayList<File>();

		for (Uri uri : uris) {
			File resFile = ImageUtils.getFileFromUri(this, uri);
			if (resFile != null && resFile.exists()) {
				String tempPath = FileConfig.getTempFilePath(this);
				try {
					FileHelper.copyFile(resFile.getAbsolutePath(), tempPath);
					outfiles.add(new File(tempPath));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		for (File res : outfiles) {
			Bitmap bmp = null;
			try {
				bmp = ImageUtils.compressBitmap(res.getAbsolutePath(), 480.0f,
						800.0f);
			} catch (OutOfMemoryError outOfMemoryError) {
				outOfMemoryError.printStackTrace();
			}

			if (bmp == null) {
				Logger.e(TAG, "compressBitmapBySize error, bitmap was null");
				continue;
			}

			// The compressed bitmap is saved over the temp copy, so the returned URI points at
			// that copy.
			ImageUtils.saveBitmap(bmp, res);

			if (!bmp.isRecycled()) {
				// Recycled right after saving so its pixel memory is released before the next file
				// is decoded.
				bmp.recycle();
			}

			compressedUris.add(Uri.fromFile(res));
		}
		System.gc();
		return compressedUris;
	}

	final void dismissProgress() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void uploadPhotos(String action) {

		// Kept in a field so onDestroy can cancel it.
		this.uploadTask = new UploadImagesTask(action);

		// 后台开始实现上传图片，并且在onPostExecute 方法中，获取上传图片之后resUrl，然后经行发布操作
		CUser user = CUser.getCurrentUser();
		// The logged-in user's code goes in as the execute argument and reaches uploadImages as
		// params[0]. The constructor stores action in the task's userCode field, and that field is
		// what handleResult passes to releaseShow.
		this.uploadTask.execute(user.userCode);
	}

	class UploadImagesTask extends AsyncTask<String, Object, List<String>> {

		String userCode;

		/**
		 * The snapshot is taken when uploadPhotos constructs the task on the UI thread. Later
		 * onDelete or onCompressed changes to photoUris do not affect the upload loop.
		 */
		List<Uri> uris = new ArrayList<Uri>(photoUris);

		public UploadImagesTask(String code) {
			this.userCode = code;
		}

		// 实现图片的上传，返回一个数组resUrls
		protected List<String> uploadImages(String... params) {

			String userCode = params[0];

			List<String> resUrls = new ArrayList<String>();

			// Reads a copy of the activity's photoUris taken when the task was created.
			int count = uris.size();

			for (int i = 0; i < count; i++) {

				// Cancellation is checked once per photo. A photo whose upload has already started
				// still finishes.
				if (isCancelled()) {
					return null;
				}

				Uri uri = uris.get(i);

				// Skips the add-photo placeholder.
				if (Uri.EMPTY.equals(uri)) {
					continue;
				}

				File resFile = ImageUtils.getFileFromUri(
						ReleaseShowActivity.this, uri);

				if (resFile != null && resFile.exists()) {
					Logger.d(TAG, "release " + resFile.getAbsolutePath());

					// The object name is the file's MD5, so identical files map to the same OSS
					// object and URL.
					String md5 = FileConfig.getFileMd5(resFile);

					OSSFile ossFile = ossUploader.getOssFile(md5);

					String resUrl = ossFile.getResourceURL();

					Logger.d(TAG, "resUrl=" + resUrl);

					// The URL is added before the upload runs. If any upload throws, the method
					// returns null and all collected URLs are discarded.
					resUrls.add(resUrl);

					try {
						ossFile.setUploadFilePath(resFile.getAbsolutePath(),
								"image/jpeg");
						ossFile.enableUploadCheckMd5sum();
						ossFile.upload();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return null;
					} catch (OSSException e) {
						e.printStackTrace();
						return null;
					}
				}
			}

			return resUrls;
		}

		/**
		 * Runs instead of handleResult once the task has been cancelled. It only dismisses the
		 * dialog, so no post is sent.
		 */
		protected void handleCancel(List<String> result) {
			super.onCancelled();
			dismissProgress();
		}

		// 发布操作
		protected void handleResult(List<String> result) {
			super.onPostExecute(result);
			dismissProgress();

			// null means an upload threw. A post with no photos gives an empty, non-null list and
			// still calls releaseShow, with an empty image string.
			if (result == null) {
				toaster.show(R.string.release_failed);
			} else {
				// 图片上传成功之后； 发布操作
				releaseShow(userCode, result);
			}
		}

		@Override
		protected List<String> doInBackground(String... params) {
			return this.uploadImages(params);
		}

		@Override
		protected void onCancelled(List<String> result) {
			this.handleCancel(result);
		}

		@Override
		protected void onPostExecute(List<String> result) {
			this.handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
	}

	/**
	 * 调用A1025 进行发布
	 */
	void releaseShow(String userCode, List<String> imagePaths) {
		// 调用接口发布

		String imageStrs = "";
		if (imagePaths != null) {
			for (int i = 0; i < imagePaths.size(); i++) {
				if (i < imagePaths.size() - 1) {
					imageStrs += imagePaths.get(i) + ",";
				} else {
					imageStrs += imagePaths.get(i);
				}
			}
		}

		String json = ShowParamsBuilder.getInstance(this).releaseShow(userCode,
				imageStrs);

		String baseUrl = UrlBuilder.getBaseUrl() + "A1025";

		RequestParams params = new RequestParams();

		// The JSON is sent as a form-encoded body parameter of a POST, unlike the GET query
		// parameter used for the list request.
		params.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");

		params.addBodyParameter("json", json);

		HttpUtils httpUtil = new HttpUtils();

		ReleaseShowCallback callback = new ReleaseShowCallback(this);

		httpUtil.send(HttpRequest.HttpMethod.POST, baseUrl, params, callback);
	}

	/**
	 * 初始化title bar
	 */
	private void initTitleBar() {

		TitleView titleBar = (TitleView) findViewById(R.id.title_view);
		titleBar.setTitle(R.string.post_dynamic);
		titleBar.setRightButtonText(R.string.commit);
		titleBar.setLeftListener(new ReleaseFinishListener(this));
		titleBar.setRightListener(new ReleaseSubmitListener(this));
	}

	/**
	 * 默认添加一个空的uri，作为添加照片的按钮
	 */
	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.et_show_content);
		GridView grid = (GridView) findViewById(R.id.grid_view);
		// The placeholder is added before the adapter is created, so grid position 0 is always the
		// add button.
		photoUris.add(Uri.EMPTY);
		photoAdapter = new ReleaseImageAdapter(this, photoUris);
		photoAdapter.setListener(this);
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(this);

		contentEdit.addTextChangedListener(new ContentLengthWatcher(this));
	}

	private void showPickerDialog() {

		CommonUtils.hideSoftInput(contentEdit);

		ArrayList<IFilter> items = new ArrayList<IFilter>();

		for (int i = 0; i < dialogItems.length; i++) {
			// Each item's index is its position in dialogItems, which is the value
			// onFilterSelected switches on.
			DialogItem item = new DialogItem(0 + i, "", dialogItems[i]);
			items.add(item);
		}

		FilterDialogFragment fragment = new FilterDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("data", items);
		fragment.setArguments(bundle);
		fragment.show(getSupportFragmentManager(), "tag");
	}

	@Override
	public void onDelete(Uri uri) {
		// Removes the first equal entry. The deleted file is a temp copy made by compressPhotos,
		// the only place other than initViews that adds to photoUris.
		this.photoUris.remove(uri);
		// 将硬盘中的图像也删除
		File file = ImageUtils.getFileFromUri(this, uri);
		file.delete();
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFilterSelected(IFilter item, Bundle args) {

		DialogItem dItem = (DialogItem) item;
		switch (dItem.index) {
		case 0: {// 相机拍摄
			// The camera writes to a fresh temp path, and CompressPhotosTask later copies and
			// compresses that file again.
			String tempPath = FileConfig.getTempFilePath(this);
			File imageFile = new File(tempPath);
			cameraUri = Uri.fromFile(imageFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, 103);
		}
			break;
		case 1: {// 相册添加

			Intent intent = new Intent(this, MultiPhotoChooserActivity.class);
			intent.putExtra("local_folder_name", "所有图片");
			// 相片添加界面的那个分组名称
			intent.putExtra("max", 9);
			// 最多能添加多少图片
			intent.putExtra("selected_count", photoUris.size() - 1);
			// 已经选择的图片数量
			startActivityForResult(intent, 101);
		}
			break;

		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.a_show_release);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request codes match those used in onFilterSelected: 103 for the camera and 101 for
		// the album chooser.
		switch (requestCode) {
		/**
		 * 相机选择返回结果
		 */
		case 103: {
			if (resultCode == RESULT_OK) {

				if (cameraUri == null || (cameraUri.equals(Uri.EMPTY))) {
					toaster.show(R.string.fetch_picture_failed);
					break;
				}

				Logger.d(TAG, cameraUri.toString());

				List<Uri> photos = new ArrayList<Uri>();
				photos.add(cameraUri);

				new CompressPhotosTask(photos).execute();
			}
		}
			break;

		/**
		 * 相册选择返回结果
		 */
		case 101: {
			if (resultCode == RESULT_OK) {
				ArrayList<Uri> photos = data
						.getParcelableArrayListExtra("photo_uris");
				new CompressPhotosTask(photos).execute();
			}
		}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_release_show);

		ColorDrawable background = new ColorDrawable(-2960686);

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(background)
				.showImageForEmptyUri(background).showImageOnFail(background)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		toaster = new ToastHelper(this);

		progressDialog = new LoadingDialog(this);

		ossUploader = new OssManager();

		// Must be loaded before showPickerDialog reads it.
		dialogItems = getResources().getStringArray(R.array.item_select_Phone);

		initTitleBar();

		initViews();

	}

	@Override
	protected void onDestroy() {

		// cancel(false) lets the photo being uploaded finish but routes the result to onCancelled,
		// so no post is sent.
		if (uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(false);
		}

		photoAdapter = null;
		// Done after the task is cancelled; a background upload still running reads its own copy.
		this.photoUris.clear();
		this.photoUris = null;

		System.gc();

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CommonUtils.hideSoftInput(contentEdit);

		Uri uri = (Uri) parent.getItemAtPosition(position);

		// 如果不是添加图片的按钮
		if (!uri.equals(Uri.EMPTY)) {

			ArrayList<Uri> uris = new ArrayList<Uri>();// 里面是已经添加的图片

			// Starts at 1 to skip the placeholder. For the same reason selected_index is position
			// - 1, so tapping grid position 3 opens index 2 of uris.
			for (int i = 1; i < this.photoUris.size(); i++) {
				uris.add(this.photoUris.get(i));
			}

			Intent intent = new Intent(this, ViewMultiPictureActivity.class);

			intent.putExtra("selected_index", position - 1);

			intent.putParcelableArrayListExtra("uris", uris);

			startActivity(intent);

		} else {

			// The size includes the placeholder. A size of 9 (8 photos) still opens the picker,
			// while a size of 10 (9 photos) shows the limit toast with 9.
			if (this.photoUris.size() <= 9) {
				this.showPickerDialog();
			} else {
				String format = this
						.getString(R.string.format_chooser_max_count);
				int maxCount = 9;
				this.toaster.show(String.format(format, maxCount));
				return;
			}
		}
	}
}
