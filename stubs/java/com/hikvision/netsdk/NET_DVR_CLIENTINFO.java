// Stand-in for the Hikvision network SDK (com.hikvision.netsdk), used because it is not served.
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
    public int lChannel;
    public int lLinkMode;
    public String sMultiCastIP;
}
