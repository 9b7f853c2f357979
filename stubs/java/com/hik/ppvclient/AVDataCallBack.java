// Stand-in for the Hikvision P2P client (com.hik.ppvclient), used because it is not served.
package com.hik.ppvclient;

public interface AVDataCallBack {
    void onAVDataCallBack(int streamID, int iType, byte[] buff, long iDataSize, int flag, byte[] pReserve1,
            long iDataSize2, byte[] pReserve2, long lUserID);
}
