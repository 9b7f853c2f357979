// Stand-in for the Hikvision RTSP client (com.hik.RtspClient), used because it is not served.
package com.hik.RtspClient;

import com.hik.CameraStream;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera is a device that streams once asked: startRtspProc connects to it and, on a thread
 * of its own, hands the stream header (data type 1) and then a frame (data type 2) every 40 ms to
 * the engine's callback, until stopRtspProc. A URI that names no device is refused (error 404).
 */
public class RtspClient {
    private static final RtspClient INSTANCE = new RtspClient();
    private final Map<Integer, RtspClientCallback> engines = new HashMap<Integer, RtspClientCallback>();
    private final Map<Integer, Thread> streams = new HashMap<Integer, Thread>();
    private int nextEngine = 0;
    private int lastError = 0;

    public static RtspClient getInstance() {
        return INSTANCE;
    }

    public synchronized int createRtspClientEngine(RtspClientCallback callback, int type) {
        if (callback == null) {
            lastError = 1;
            return -1;
        }
        int index = nextEngine++;
        engines.put(index, callback);
        lastError = 0;
        return index;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized String getRedirectUrl(int engineIndex) {
        return null;
    }

    public synchronized boolean startRtspProc(final int engineIndex, String uri) {
        final RtspClientCallback callback = engines.get(engineIndex);
        if (callback == null) {
            lastError = 2;
            return false;
        }
        // rtsp://host:port/<protocol>://<serial>:<channel>:<stream>:...
        String[] parts = uri == null ? new String[0] : uri.split("://");
        String device = parts.length > 2 ? parts[2].split(":")[0] : "";
        if (device.length() == 0) {
            lastError = 404;
            return false;
        }
        Thread stream = new CameraStream(device,
                (kind, data) -> callback.onDataCallBack(engineIndex, kind, data, data.length, 0, 0, 0));
        streams.put(engineIndex, stream);
        lastError = 0;
        stream.start();
        return true;
    }

    public boolean stopRtspProc(int engineIndex) {
        Thread stream;
        synchronized (this) {
            stream = streams.remove(engineIndex);
        }
        return CameraStream.stop(stream);
    }

    public synchronized boolean releaseRtspClientEngineer(int engineIndex) {
        return engines.remove(engineIndex) != null;
    }
}
