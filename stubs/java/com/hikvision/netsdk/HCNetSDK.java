// Stand-in for the Hikvision network SDK (com.hikvision.netsdk), used because it is not served.
package com.hikvision.netsdk;

/** No device is on the local network here: a real play needs a login, and none is ever made. */
public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private int lastError = 0;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Fails with -1 for any arguments here.
     */
    public int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO clientInfo, RealPlayCallBack callBack, boolean blocked) {
        lastError = 47;
        return -1;
    }

    public boolean NET_DVR_StopRealPlay(int handle) {
        return false;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
    }
}
