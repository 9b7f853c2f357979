/*
 * Keeps the camera refocusing in a loop until stop is called. Each startAutoFocus call asks the
 * camera to focus with this object as the callback. onAutoFocus then queues an AsyncTask on the
 * thread pool that sleeps two seconds and calls startAutoFocus again. The camera callback and the
 * background task both enter through synchronized methods, so the stopped, focusing and task
 * fields are read and changed under this object's monitor.
 */
package com.norvero.homeworkhelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

/**
 * Camera preview auto Focus
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final Collection<String> FOCUS_MODES = new ArrayList<String>(2);
    static {
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    // 为true时不再发起自动聚焦
    private boolean stopped;
    // 如果正在聚焦则为true
    private boolean focusing;

    private final boolean useAutoFocus;
    private final Camera camera;
    private AsyncTask<?, ?, ?> task;

    /**
     * context is unused. Focusing starts right away and keeps looping until stop() is called.
     */
    AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        // The flag is fixed to true here, so the log line below reports true on every
        // construction.
        useAutoFocus = true;

        Log.i(TAG, "use auto focus? " + useAutoFocus);
        // 启动自动聚焦
        startAutoFocus();
    }

    // 在 honeycomb (Android 3.0) 及以上 使用
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private synchronized void startAutoFocusTask() {
        // A non-null task means a delayed refocus is already queued, so at most one sleeping task
        // exists at a time; startAutoFocus clears task when that task fires.
        if (!stopped && task == null) {
            AutoFocusTask newTask = new AutoFocusTask();
            try {
                // 可运行并发多线程的版本
                // Android 3.0 以后才有
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // task is assigned only after the executor accepts the job, so a rejected
                // submission leaves task null and a later callback can try again.
                task = newTask;
            } catch (RejectedExecutionException ree) {
                Log.w(TAG, "Could not request auto focus", ree);
            }
        }
    }

    /**
     * 发起自动聚焦
     */
    synchronized void startAutoFocus() {
        // Clearing task first lets the next onAutoFocus queue a fresh delay task, even if this
        // focus request fails.
        task = null;
        if (!stopped && !focusing) {
            try {
                camera.autoFocus(this);
                // focusing is set only when autoFocus returns without throwing; on a
                // RuntimeException the catch schedules a delayed retry instead.
                focusing = true;
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while focusing", re);
                startAutoFocusTask();
            }
        }
    }

    /**
     * 停止自动聚焦，在相机释放前调用
     */
    synchronized void stop() {
        // Only sets the flag: a focus already running or a task already sleeping still finishes,
        // but both then reach a stopped check and start nothing further.
        stopped = true;
    }

    /**
     * 聚焦完成后的回调
     */
    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        // Clearing focusing here lets the startAutoFocus run by the delayed task issue the next
        // request.
        focusing = false;
        startAutoFocusTask();
    }

    private final class AutoFocusTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... voids) {
            try {
                // sleep 2 秒进行自动聚焦
                Thread.sleep(2000L);
            } catch (InterruptedException ie) {
                // continue
            }
            // sleep 后开启聚焦
            startAutoFocus();
            return null;
        }
    }
}
