// Stand-in for the Hikvision CAS client (com.hik.CASClient), used because it is not served.
package com.hik.CASClient;

public class ST_CHAN_GLINTLIGHT_INFO {
    public int iChannelIndex;
    public int iLightValue;
    public String szRes;
}
