// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.openapi.bean.resp;

/** A camera as the open API describes it. */
public class CameraInfo {
    /**
     * This stub has setters only, so nothing set here can be read back; the open API's bean also
     * has getters.
     */
    private String cameraId;
    private String cameraName;
    private int cameraNo;
    private String deviceId;
    private String deviceName;
    private String deviceSerial;
    private String picUrl;
    private int status;
    private int defence;
    private int isEncrypt;
    private int isShared;

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }
}
