// Stand-in for the Hikvision P2P client (com.hik.ppvclient), used because it is not served.
package com.hik.ppvclient;

public interface ProgressNotifyCallBack {
    void onProgressNotifyCallBack(int handle, int stepId, byte[] stepDesc);
}
