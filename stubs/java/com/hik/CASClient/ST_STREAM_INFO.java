// Stand-in for the Hikvision CAS client (com.hik.CASClient), used because it is not served.
package com.hik.CASClient;

public class ST_STREAM_INFO {
    public String szDevSerial;
    public String szOperationCode;
    public String szKey;
    public int iChannel;
    public int iStreamType;
}
