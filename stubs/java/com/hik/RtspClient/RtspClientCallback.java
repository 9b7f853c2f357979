// Stand-in for the Hikvision RTSP client (com.hik.RtspClient), used because it is not served.
package com.hik.RtspClient;

public interface RtspClientCallback {
    void onDataCallBack(int engineIndex, int dataType, byte[] buff, int buffLen, int param1, int param2, int param3);

    void onMessageCallBack(int engineIndex, int messageType, int param1, int param2, int param3);
}
