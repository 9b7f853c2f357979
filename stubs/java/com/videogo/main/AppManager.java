// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.main;

import com.hik.CASClient.CASClient;
import com.hik.RtspClient.RtspClient;
import com.hik.ppvclient.PPVClient;
import com.hikvision.netsdk.HCNetSDK;

import org.MediaPlayer.PlayM4.Player;

/** Hands out the SDK's clients and tells the phone's network type. */
public class AppManager {
    public static final int ISP_TYPE_DIANXIN = 0;
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public Player getPlaySDKInstance() {
        return Player.getInstance();
    }

    public HCNetSDK getNetSDKInstance() {
        return HCNetSDK.getInstance();
    }

    public CASClient getCASClientSDKInstance() {
        return CASClient.getInstance();
    }

    public RtspClient getRtspClientSDKInstance() {
        return RtspClient.getInstance();
    }

    public PPVClient getPPVClientSDKInstance() {
        return PPVClient.getInstance();
    }

    public int getNetType() {
        return 0;
    }

    public int getPlayISPType(int defaultType) {
        return defaultType;
    }
}
