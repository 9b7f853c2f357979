// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/** Shows an ad picture on the play surface until asked to stop. */
public class AdThread extends Thread {
    private final SurfaceHolder holder;
    private final Bitmap image;
    private volatile boolean exit = false;

    public AdThread(SurfaceHolder holder, Bitmap image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void run() {
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            holder.unlockCanvasAndPost(canvas);
        }
        while (!exit) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void requestExitAndWait() {
        exit = true;
        interrupt();
        try {
            join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
