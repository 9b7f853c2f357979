// Stand-in for the Hikvision P2P client (com.hik.ppvclient), used because it is not served.
package com.hik.ppvclient;

import java.util.List;

/** No device answers over P2P here (no access server is reachable): connecting fails. */
public class PPVClient {
    private static final PPVClient INSTANCE = new PPVClient();

    public static PPVClient getInstance() {
        return INSTANCE;
    }

    public int PPVConnectDeviceByACS(String deviceSerial, ST_ACCESS_SERVER_INFO server, ProgressNotifyCallBack callback,
            int timeout, int flag) {
        return -1;
    }

    public int PPVRealPlayStart(int deviceId, int channel, int streamType, AVDataCallBack dataCallBack, int p1,
            ProgressNotifyCallBack progressCallBack, int p2) {
        return -1;
    }

    public boolean PPVRealPlayStop(int streamId) {
        return false;
    }

    public boolean PPVDisConnectDevice(int deviceId) {
        return false;
    }

    public void PPVGetStepInfo(List<ST_STEP_INFO> steps) {
    }
}
