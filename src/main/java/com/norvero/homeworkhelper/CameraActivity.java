/*
 * Shows a live camera preview on a SurfaceView and writes each captured JPEG to external storage
 * under a timestamped name. onCreate inflates the layout and registers SurfaceCallback on the
 * surface holder. The surface lifecycle then opens the camera when the surface is created and
 * releases it when the surface is destroyed, so the camera field is non-null only between those
 * events, and only if opening succeeded. onTakePicture and focusNow act only while camera is set.
 * PhotoCallback keeps the captured bytes in lastPhotoBundle, saves them through savePhoto and
 * restarts the preview.
 */
package com.norvero.homeworkhelper;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.norvero.R;
import com.common.base.BaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends BaseFragmentActivity {
	private static final String TAG = CameraActivity.class.getSimpleName();

	/**
	 * Receives the JPEG bytes requested by onTakePicture, stores them under the key "bytes" in a
	 * fresh Bundle, writes them to disk, and shows a success or failure toast.
	 */
	private final class PhotoCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				lastPhotoBundle = new Bundle();
				lastPhotoBundle.putByteArray("bytes", data); // 将图片字节数据保存在bundle当中
				savePhoto(data); // 保存图片到sd卡中
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
				// takePicture stops the preview, so it must be restarted here or the screen stays
				// frozen; if savePhoto throws, the catch below restarts it instead.
				camera.startPreview(); // 拍完照后，重新开始预览
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				camera.startPreview();
			}
		}
	}

	/** SurfaceView的回调方法 */
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * 当SurfaceView关闭时，释放相机资源
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The focus manager is stopped first, while the camera is still open; camera is then
			// released and nulled, so later onTakePicture or focusNow calls do nothing.
			if (cameraPreview != null) {
				cameraPreview.stop();
			}
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}

		/**
		 * 开启预览
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// If open or setPreviewDisplay throws, camera may stay null or hold an opened
				// camera without a preview; the exception is printed and the user is told.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				// The focus manager is built only after the preview has started, and it is given
				// the activity and the opened camera.
				cameraPreview = new AutoFocusManager(CameraActivity.this, camera);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// surfaceChanged can still arrive after surfaceCreated failed to open the camera,
			// hence the null guard.
			if (camera == null) {
				return;
			}
			// The preview and picture sizes follow the surface dimensions, e.g. 176x144 from
			// setFixedSize, with JPEG output at quality 80, a 5 fps preview and continuous-picture
			// focus; the result is kept in cameraParams.
			cameraParams = camera.getParameters();
			cameraParams.setPictureFormat(PixelFormat.JPEG);
			cameraParams.setPreviewSize(width, height);
			cameraParams.setPreviewFrameRate(5);
			cameraParams.setPictureSize(width, height);
			cameraParams.setJpegQuality(80);
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
	}

	private AutoFocusManager     cameraPreview;
	private Camera               camera;
	/**
	 * Stays null until the first surfaceChanged that finds an open camera.
	 */
	private Camera.Parameters    cameraParams = null;
	/**
	 * Package-visible and replaced on every capture, so it holds only the most recent photo's
	 * bytes.
	 */
	Bundle                       lastPhotoBundle = null;

	private void initSurfaceView() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.setFocusable(true);
		SurfaceHolder holder = surfaceView.getHolder();

		holder.setKeepScreenOn(true);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// A fixed buffer size makes surfaceChanged report 176x144, which then becomes the preview
		// and picture size.
		holder.setFixedSize(176, 144);
		holder.setKeepScreenOn(true);

		SurfaceCallback surfaceCallback = new SurfaceCallback();
		holder.addCallback(surfaceCallback);
	}

	/** 保存照片 */
	public static void savePhoto(byte[] data) throws IOException {
		Date date = new Date();
		// The name has second resolution, so two captures within the same second map to the same
		// file and the later one overwrites the earlier.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

		String t = format.format(date);
		String photoName = t +".jpg";
		String sdcard = Environment.getExternalStorageDirectory() + "/homework-helper/";
		// 在SDcard的homework-helper目录下创建以系统当前时间命名的图片文件
		File dirs = new File(sdcard);
		// mkdir creates only the final "homework-helper" level under the external storage root.
		if (!dirs.exists())
			dirs.mkdir();
		File file = new File(dirs, photoName);
		FileOutputStream os = new FileOutputStream(file);
		os.write(data);
		os.close();
	}

	/**
	 * Triggers a single autofocus with no callback; it is ignored while no camera is open.
	 */
	public void focusNow(View view) {
		if (camera != null) {
			camera.autoFocus(null);
		}
	}

	public void onCancel(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		initSurfaceView();
	}

	public void onTakePicture(View view) {

		// Only the JPEG callback is supplied; the shutter and raw callbacks are null.
		if (camera != null) {
			camera.takePicture(null, null, new PhotoCallback());
		}
	}
}
