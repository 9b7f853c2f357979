// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.camera;

/** A camera as the player needs it: its device, channel, stream and permissions. */
public class CameraInfoEx {
    private final String cameraID;
    private final String deviceID;
    private int channelNo = 1;
    private int streamType = 0;
    private int videoLevel = 0;

    public CameraInfoEx(String cameraID, String deviceID) {
        this.cameraID = cameraID;
        this.deviceID = deviceID;
    }

    public String getCameraID() {
        return cameraID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getForceStreamType() {
        return 0;
    }

    public boolean isSharedCamera() {
        return false;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public String getAdUrl() {
        return "";
    }

    public String getCapability() {
        return "";
    }

    /**
     * Each permission here is a fixed value with no setter, whatever the camera; the SDK's class
     * keeps the permissions the server sent for that camera.
     */
    public int getPtzPermission() {
        return 1;
    }

    public int getQualityPermission() {
        return 1;
    }

    public int getRealPlayPermission() {
        return 1;
    }

    public int getRecordPermission() {
        return 1;
    }

    public int getCapturePermission() {
        return 1;
    }

    public int getRemotePlayPermission() {
        return 1;
    }

    public int getSharePermission() {
        return 0;
    }

    public int getMessagePermission() {
        return 1;
    }

    public int getTalkPermission() {
        return 0;
    }

    public int getSpeechPermission() {
        return 0;
    }
}
