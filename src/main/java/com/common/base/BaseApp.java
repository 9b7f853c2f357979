/*
 * Application subclass that sets the static instance and, on startup, configures the image loader,
 * photo manager, OSS client and RongIM. It keeps a list of open activities: the base activities
 * add themselves in onCreate and call removeActivity when destroyed. exitApp finishes every listed
 * activity and then ends the process. A process-name lookup limits RongIM startup to the main
 * process and the push process.
 */
package com.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.b.a.b_2;
import com.common.oss.OssManager;
import com.common.util.PhotoManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application基类,此处用于管理Activity
 */
public class BaseApp extends Application {
    /**
     * Set only in onCreate, so getInstance returns null until the Application has been created.
     */
    private static BaseApp instance;

    private List<Activity> activities = new ArrayList<Activity>();
    private static final String TAG = BaseApp.class.getSimpleName();
    public static boolean debug = false;

    synchronized public static BaseApp getInstance() {
        return instance;
    }

    /**
     * Compares this process's pid with each running process and returns the matching name, or null
     * when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    public static String getCurProcessName(Context context) {
        return getProcessName(context);
    }

    public static void initImageLoader(Context context) {

        // Uses five loader threads below normal priority, a weak-reference memory cache and one
        // cached size per image. Disk files get MD5 names under a 50 MB cap (50 * 1024 * 1024 =
        // 52,428,800 bytes), and LIFO order loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder (QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    private void initRongIM() {

        // 只在主进程和 io.rong.push 进程中初始化 RongIM
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getProcessName(getApplicationContext()))) {

            RongIM.init(this);

        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Prefers the external cache directory when external storage is mounted and falls back to the
     * internal one, creating the directory if it is absent; returns its absolute path.
     */
    public String getDiskCachePath()
    {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir=getExternalCacheDir();
        else
            cacheDir=getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }
    /**
     * Finishes the activity as well as removing it from the list; a null argument is ignored.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activities.remove(activity);
        }
    }

    public void exitApp() {
        // b_2.c runs before any activity is finished.
        b_2.c(this);

        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // System.exit(0) ends the process, so nothing after exitApp runs.
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already returns this application while the initialisers
        // below run.
        instance = this;

        initImageLoader(getApplicationContext());
        PhotoManager.init(this);
        new OssManager().init(getApplicationContext());
        initRongIM();

        b_2.b(false);
        b_2.a(false);
    }
}
