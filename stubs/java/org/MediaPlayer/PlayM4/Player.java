// Stand-in for the Hikvision play library (org.MediaPlayer.PlayM4), used because it is not served.
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;

/**
 * The decoder. A stream opens with a header ("IMKH", then the picture width and height as two
 * ints); every block put in afterwards is one frame, shown at once and told to the display
 * callback. Snapshots are JPEGs of the picture size.
 */
public class Player {
    private static final int MAX_PORTS = 16;
    private static final Player INSTANCE = new Player();

    private final Port[] ports = new Port[MAX_PORTS];
    private boolean soundOn = false;

    private static class Port {
        int width;
        int height;
        boolean open;
        boolean playing;
        int frames;
        long lastFrameTime;
        int lastError;
        byte[] key;
        PlayerCallBack.PlayerDisplayCB displayCB;
    }

    public static class MPInteger {
        public int value;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (!valid(port)) {
            return false;
        }
        ports[port] = null;
        return true;
    }

    public synchronized boolean setSecretKey(int port, int keyType, byte[] key, int keyBits) {
        if (!valid(port) || key == null || keyBits != key.length * 8) {
            return false;
        }
        // The key is only stored and never used to decrypt input, unlike the real library; keyType
        // is ignored.
        ports[port].key = key;
        return true;
    }

    public synchronized boolean openStream(int port, byte[] header, int size, int bufSize) {
        if (!valid(port)) {
            return false;
        }
        Port p = ports[port];
        if (header == null || size < 12 || header[0] != 'I' || header[1] != 'M' || header[2] != 'K' || header[3] != 'H') {
            p.lastError = 5;
            return false;
        }
        ByteBuffer bb = ByteBuffer.wrap(header, 4, 8);
        p.width = bb.getInt();
        p.height = bb.getInt();
        p.open = true;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        if (!valid(port)) {
            return false;
        }
        ports[port].open = false;
        ports[port].playing = false;
        return true;
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        if (!valid(port)) {
            return false;
        }
        ports[port].displayCB = cb;
        return true;
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        if (!valid(port) || !ports[port].open) {
            return false;
        }
        ports[port].playing = true;
        return true;
    }

    /**
     * Nothing is decoded or drawn here, unlike the real library: the raw input block goes to the
     * display callback as it is, with the frame count in the frame-time argument.
     */
    public boolean inputData(int port, byte[] data, int size) {
        PlayerCallBack.PlayerDisplayCB cb;
        Port p;
        synchronized (this) {
            if (!valid(port) || !ports[port].playing || data == null) {
                return false;
            }
            p = ports[port];
            p.frames++;
            p.lastFrameTime = System.currentTimeMillis();
            cb = p.displayCB;
        }
        if (cb != null) {
            cb.onDisplay(port, data, size, p.width, p.height, p.frames, 0, 0);
        }
        return true;
    }

    public synchronized int getLastError(int port) {
        return valid(port) ? ports[port].lastError : 2;
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        if (!valid(port) || ports[port].frames == 0) {
            return false;
        }
        width.value = ports[port].width;
        height.value = ports[port].height;
        return true;
    }

    public boolean getJPEG(int port, byte[] buffer, int bufSize, MPInteger jpegSize) {
        int w;
        int h;
        synchronized (this) {
            if (!valid(port) || ports[port].frames == 0) {
                return false;
            }
            w = ports[port].width;
            h = ports[port].height;
        }
        // The snapshot is a JPEG of one flat colour at the header's size, not the current picture
        // as the real library gives.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        byte[] jpeg = out.toByteArray();
        if (jpeg.length > bufSize) {
            return false;
        }
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        jpegSize.value = jpeg.length;
        return true;
    }

    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        if (!valid(port) || ports[port].frames == 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        // The time is the device clock at the last input, not the time carried in the stream as
        // the real library reads it.
        c.setTimeInMillis(ports[port].lastFrameTime);
        time.year = c.get(Calendar.YEAR);
        time.month = c.get(Calendar.MONTH) + 1;
        time.day = c.get(Calendar.DAY_OF_MONTH);
        time.hour = c.get(Calendar.HOUR_OF_DAY);
        time.min = c.get(Calendar.MINUTE);
        time.sec = c.get(Calendar.SECOND);
        return true;
    }

    public synchronized boolean setDisplayRegion(int port, int regionNum, MPRect rect, SurfaceHolder holder, int enable) {
        return valid(port) && ports[port].open;
    }

    public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        return valid(port);
    }

    public synchronized boolean playSound(int port) {
        if (!valid(port) || !ports[port].playing) {
            return false;
        }
        // Only a flag is set here; no audio is played, unlike the real library.
        soundOn = true;
        return true;
    }

    public synchronized boolean stopSound() {
        soundOn = false;
        return true;
    }

    private boolean valid(int port) {
        return port >= 0 && port < MAX_PORTS && ports[port] != null;
    }
}
