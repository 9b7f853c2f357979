/*
 * A process-wide helper owns one single-thread executor, so start and stop commands for both
 * player kinds run in the order they were queued and never overlap. The caller's thread only sets
 * the manager's stop flag and stage before queueing. The worker thread does the blocking camera
 * lookup and the play start. The stop flag is raised at once by stopRealPlayTask, which lets a
 * start that is already running drop its results.
 */
package com.videogo.realplay;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.videogo.camera.CameraInfoEx;
import com.videogo.demo.DemoRealPlayer;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 实时播放命令执行类
 * Runs the players' start and stop commands one after another on a thread of its own, and tells
 * the player's handler how a start went: 100 when the camera is known, 103 with the error code
 * when it fails (unless the play was stopped meanwhile).
 */
public class RealPlayerHelper {
    private static final String TAG = "RealPlayerHelper";

    /** 播放阶段 */
    public enum PlayStage {
        STOP_STAGE, START_STAGE, PLAY_STAGE
    }

    /**
     * Read and written under the class lock in getInstance and shutDownCmdExecutorService.
     */
    private static RealPlayerHelper instance = null;
    private ExecutorService cmdExecutorService = null;

    private RealPlayerHelper() {
        cmdExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * The application argument is unused. The first call creates the helper, and later calls
     * return that helper until it is shut down.
     */
    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper();
        }
        return instance;
    }

    /** Stops the command thread; the next getInstance makes a new helper. */
    public void shutDownCmdExecutorService() {
        // The singleton is cleared only if it is still this helper, so shutting down an old helper
        // cannot drop a newer one.
        synchronized (RealPlayerHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // Commands already queued still run, but further submits to this helper are rejected by
        // the executor.
        cmdExecutorService.shutdown();
    }

    public void startRealPlayTask(final RealPlayerManager manager, final String cameraId) {
        // Set on the caller's thread before queueing. Clearing the flag keeps an earlier stop from
        // cancelling this start, and the stage reads START_STAGE right away.
        manager.setStopStatus(false);
        manager.setRealPlayStage(PlayStage.START_STAGE);
        cmdExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                startRealPlay(manager, cameraId);
            }
        });
    }

    public void stopRealPlayTask(final RealPlayerManager manager) {
        // Raised at once, ahead of the queued stop. A start still running on the worker then skips
        // setting the camera, reaching PLAY_STAGE and reporting errors.
        manager.setStopStatus(true);
        cmdExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                manager.stopPlay(null);
                // The stage reaches STOP_STAGE only after stopPlay has returned on the worker.
                manager.setRealPlayStage(PlayStage.STOP_STAGE);
            }
        });
    }

    public void startDemoRealPlayTask(final DemoRealPlayer player, final String url) {
        // Demo players use the same queue, so their commands are ordered together with the
        // manager's.
        cmdExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                player.startRealPlay(url);
            }
        });
    }

    public void stopDemoRealPlayTask(final DemoRealPlayer player) {
        cmdExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                player.stopRealPlay();
            }
        });
    }

    final void startRealPlay(RealPlayerManager manager, String cameraId) {
        LogUtil.debugLog(TAG, "startRealPlay " + cameraId);
        try {
            // A blocking lookup. The stop check right after it drops the result if a stop arrived
            // meanwhile.
            CameraInfoEx camera = EzvizAPI.getInstance().getCameraInfo(cameraId);
            if (manager.getStopStatus()) {
                return;
            }
            manager.setCameraInfo(camera);
            sendMessage(manager.getHandler(), 100, 0, 0);
            DeviceInfoEx device = manager.getDeviceInfoEx();
            boolean started;
            // Devices reporting V17 support use newDeviceStartPlay. A missing device info or any
            // other device uses startPlay.
            if (device != null && device.isSupportV17()) {
                started = manager.newDeviceStartPlay();
            } else {
                started = manager.startPlay();
            }
            // The stage moves to PLAY_STAGE only if the start succeeded and no stop came in; a
            // false result leaves it at START_STAGE.
            if (started && !manager.getStopStatus()) {
                manager.setRealPlayStage(PlayStage.PLAY_STAGE);
            }
        } catch (BaseException e) {
            LogUtil.errorLog(TAG, "startRealPlay fail: " + e.getErrorCode());
            // After a stop the failure is only logged, so the stop's own STOP_STAGE stands and the
            // handler hears nothing. Otherwise arg1 carries the error code and arg2 the retry
            // count.
            if (!manager.getStopStatus()) {
                manager.setRealPlayStage(PlayStage.STOP_STAGE);
                sendMessage(manager.getHandler(), 103, e.getErrorCode(), e.getRetryCount());
            }
        }
    }

    private static void sendMessage(Handler handler, int what, int arg1, int arg2) {
        // With no handler the message is simply not sent.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, arg2);
            handler.sendMessage(msg);
        }
    }
}
