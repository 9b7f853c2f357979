// Stand-in for the Hikvision CAS client (com.hik.CASClient), used because it is not served.
package com.hik.CASClient;

import com.hik.CameraStream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera is a device reached through CAS: getDevOperationCodeEx hands out an operation code
 * and key per device; start asks the device for its stream, which arrives on a thread of its own
 * (header type 1, then a frame of type 2 every 40 ms) until stop. A start without the device's
 * operation code is refused (error 42). The flash light level is kept per device.
 */
public class CASClient {
    private static final CASClient INSTANCE = new CASClient();
    private final Map<Integer, CASClientCallback> sessions = new HashMap<Integer, CASClientCallback>();
    private final Map<Integer, Thread> streams = new HashMap<Integer, Thread>();
    private final Map<String, Integer> lights = new HashMap<String, Integer>();
    private int nextSession = 0;
    private int lastError = 0;

    public static CASClient getInstance() {
        return INSTANCE;
    }

    public synchronized int createSession(CASClientCallback callback) {
        int handle = nextSession++;
        sessions.put(handle, callback);
        return handle;
    }

    public synchronized boolean destroySession(int sessionHandle) {
        return sessions.remove(sessionHandle) != null;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized boolean getDevOperationCodeEx(ST_SERVER_INFO server, String sessionId, String hardwareCode,
            String[] serials, int count, List<ST_DEV_INFO> out) {
        for (int i = 0; i < count; i++) {
            ST_DEV_INFO info = new ST_DEV_INFO();
            info.szDevSerial = serials[i];
            info.szOperationCode = operationCode(serials[i]);
            info.szKey = "key-" + serials[i];
            out.add(info);
        }
        lastError = 0;
        return true;
    }

    public synchronized boolean start(final int sessionHandle, ST_STREAM_INFO streamInfo, int type) {
        final CASClientCallback callback = sessions.get(sessionHandle);
        if (callback == null || streamInfo == null) {
            lastError = 2;
            return false;
        }
        if (!operationCode(streamInfo.szDevSerial).equals(streamInfo.szOperationCode)) {
            lastError = 42;
            return false;
        }
        final int streamId = streamInfo.iChannel;
        Thread stream = new CameraStream(streamInfo.szDevSerial,
                (kind, data) -> callback.onDataCallBack(sessionHandle, streamId, kind, data, data.length));
        streams.put(sessionHandle, stream);
        lastError = 0;
        stream.start();
        return true;
    }

    public boolean stop(int sessionHandle) {
        Thread stream;
        synchronized (this) {
            stream = streams.remove(sessionHandle);
        }
        return CameraStream.stop(stream);
    }

    public synchronized boolean queryGlintLight(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO device,
            List<ST_CHAN_GLINTLIGHT_INFO> out, boolean encrypt) {
        if (!operationCode(device.szDevSerial).equals(device.szOperationCode)) {
            lastError = 42;
            return false;
        }
        ST_CHAN_GLINTLIGHT_INFO info = new ST_CHAN_GLINTLIGHT_INFO();
        Integer value = lights.get(device.szDevSerial);
        info.iLightValue = value == null ? 0 : value;
        out.add(info);
        return true;
    }

    public synchronized boolean setGlintLight(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO device,
            ST_CHAN_GLINTLIGHT_INFO[] infos, int count, boolean encrypt) {
        if (!operationCode(device.szDevSerial).equals(device.szOperationCode)) {
            lastError = 42;
            return false;
        }
        lights.put(device.szDevSerial, infos[0].iLightValue);
        return true;
    }

    private static String operationCode(String serial) {
        return "op-" + serial;
    }
}
