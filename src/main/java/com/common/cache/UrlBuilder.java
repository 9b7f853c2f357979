/*
 * Builds cache directory paths and server URLs. getCachePath and getSubCachePath choose internal
 * or external cache storage and create the directory; image file paths add a millisecond timestamp
 * under the cache root, and photo names add the current user's code and the image size.
 * buildServerUrl picks a base from serverIndex, a system property can override it, and most other
 * public methods forward to these.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.common.entity.CUser;

import java.io.File;

/**
 * url构建
 * 
 */
public class UrlBuilder {

	
	/**
	 * Selects the base in buildServerUrl; any value outside 1 to 6 leaves the base empty.
	 */
	private static int serverIndex=6;
	/**
	 * 缓存路径，如果sd卡存在且挂载,返回sd卡上的路径, 否则,返回应用的cache目录,若该目录不存在,则手动创建
	 * 
	 * @param context
	 *            {@link Context}
	 * @return {@link String}
	 */
	public static String getCachePath(Context context) {
		File cacheDir;
		// Internal cache only when external storage is both unmounted and removable; unmounted but
		// non-removable storage still takes the external branch.
		if (((!Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) && Environment
				.isExternalStorageRemovable())) {
			cacheDir = context.getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

		} else {
			cacheDir = context.getExternalCacheDir();
			if (cacheDir == null) {
				// Fallback when getExternalCacheDir returns null; this path is rooted under the
				// external storage directory.
				cacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName()
						+ "/tempPicture/");
			}
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}

		return cacheDir.getPath();
	}

	public static String getSubCachePath(Context context, String path) {
		File cacheDir;
		if (((!Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) && Environment
				.isExternalStorageRemovable())) {
			String cahePath = context.getCacheDir().getAbsolutePath() + "/"
					+ path;
			cacheDir = new File(cahePath);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

		} else {
			cacheDir = context.getExternalCacheDir();
			if (cacheDir == null) {
				// Unlike getCachePath, this fallback has no tempPicture segment, so the subfolder
				// sits directly under the package directory.
				cacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName());
			}
			String cahePath = cacheDir.getAbsolutePath() + "/" + path;
			cacheDir = new File(cahePath);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		return cacheDir.getPath();
	}
	/**
	 * 构建图片文件的名称
	 */
	public static String buildPhotoFileName(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the bounds, so no pixels are loaded; a 640 by 480 file yields the size part
		// "_640X480_".
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		String picSize = "_" + options.outWidth + "X" + options.outHeight + "_";
		// Result is user code, current milliseconds, size part and .jpeg, so the same user gets
		// identical names for same-size images within one millisecond.
		return CUser.getCurrentUser().userCode
				+ System.currentTimeMillis() + picSize + ".jpeg";
	}

	/**
	 * 
	 * 构建完整的服务端Url
	 * 
	 * @param url
	 *            以"/"开头
	 */
	public static String buildServerUrl(String url) {

		String server = "";
		if(serverIndex==1){
			server = "http://www.alpha.example:8080";
		}else if(serverIndex==2){
			server = "http://app.beta.example:8080";
		}else if(serverIndex==3){
			server = "http://www.gamma.example:80";
		}
		else if(serverIndex==4){
			server = "http://api.beta.example:8080";
		}else if(serverIndex==5){
			server = "http://203.0.113.22:8080";
		}else if(serverIndex==6){
			server = "http://api.beta.example:8080";
		}

		// The setting "norvero.server" (a system property) points every request at another
		// server, such as the backend stand-in on this machine.
		server = System.getProperty("norvero.server", server);
		// The url is appended unchanged, so "/login" becomes the base followed by "/login".
		return server + url;
	}

	/**
	 * build and buildUrl give exactly the same result as buildServerUrl.
	 */
	public static String build(String url) {
		return buildServerUrl(url);
	}

	public static String buildUrl(String url) {
		return buildServerUrl(url);
	}

	public static String getRootPath(Context context) {
		return getCachePath(context);
	}

	public static String getImageDirectory(Context context) {
		return getSubCachePath(context, "image");
	}

	/**
	 * Each call makes a fresh timestamped path; nothing is cached between calls.
	 */
	public static String buildImagePath(Context context) {
		return createImageFilePath(context);
	}

	public static String getTempFilePath(Context context) {
		return createImageFilePath(context);
	}

	public static String getPhotoPath(Context context) {
		return createImageFilePath(context);
	}

	public static String getObjectName(File file) {
		return buildPhotoFileName(file);
	}
	public static String createImageFilePath(Context context){
		final String path = getCachePath(context)+File.separator+System.currentTimeMillis()+".jpg";
		final File file = new File(path);
		final File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	public static String getDownloadFilePath(Context context){
		final String path = getSubCachePath(context,"download");
		final File file = new File(path);
		final File parent = file.getParentFile();
		// Returns the download directory itself; its parent is ensured here, while getSubCachePath
		// has already tried to create the directory.
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return file.getAbsolutePath();
	}
}
