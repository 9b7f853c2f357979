// Stand-in for the Hikvision CAS client (com.hik.CASClient), used because it is not served.
package com.hik.CASClient;

public interface CASClientCallback {
    void onDataCallBack(int sessionHandle, int streamID, int iType, byte[] buff, int iDataSize);

    void onMessageCallBack(int sessionHandle, int messageType, int messageParam, int iErrorCode, int extra1, int extra2);
}
