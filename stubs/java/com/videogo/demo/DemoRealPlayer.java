// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.demo;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * The SDK's player for a square (scheme) address. It tells the handler as the real player does:
 * 126 when it asks for the stream, 102 with the picture size once it shows, 103 with an error code.
 */
public class DemoRealPlayer {
    private final Context context;
    private Handler handler;
    private SurfaceHolder surface;
    private long streamFlow = 0;
    private boolean playing = false;

    public DemoRealPlayer(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPlaySurface(SurfaceHolder surface) {
        this.surface = surface;
    }

    public long getStreamFlow() {
        return streamFlow;
    }

    public void startRealPlay(String url) {
        send(126, 0, 0);
        if (url == null || url.length() == 0) {
            send(103, 400002, 0);
            return;
        }
        playing = true;
        send(102, 1280, 720);
    }

    public void stopRealPlay() {
        playing = false;
    }

    private void send(int what, int arg1, int arg2) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }
}
