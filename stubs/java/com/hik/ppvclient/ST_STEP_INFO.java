// Stand-in for the Hikvision P2P client (com.hik.ppvclient), used because it is not served.
package com.hik.ppvclient;

public class ST_STEP_INFO {
    public int stepId;
    public long stepTime;
}
