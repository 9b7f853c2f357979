// Stand-in for the Hikvision network SDK (com.hikvision.netsdk), used because it is not served.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int handle, int dataType, byte[] buffer, int bufferSize);
}
