// Stand-in for the Hikvision CAS client (com.hik.CASClient), used because it is not served.
package com.hik.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP;
    public int nServerPort;
}
