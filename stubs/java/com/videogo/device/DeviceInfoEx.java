// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.device;

import com.hik.CASClient.ST_STREAM_INFO;
import com.videogo.exception.BaseException;
import com.videogo.exception.HCNetSDKException;

/**
 * A camera device: reached through the cloud (CAS and the RTSP relay), never on the phone's own
 * network. It speaks the older relay protocol (not V17).
 */
public class DeviceInfoEx {
    private final String deviceID;
    private String operationCode;
    private String encryptKey;
    private int encryptType;
    private int realPlayType = 0;
    private int privacyStatus = 0;
    private int soundLocalizationStatus = 0;

    public DeviceInfoEx(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * The CAS, VTM and PPVS addresses and ports are fixed loopback values in this stub, the same
     * for every device; the SDK's class holds the addresses stored for that device.
     */
    public String getCasIp() {
        return "127.0.0.1";
    }

    public int getCasPort() {
        return 6500;
    }

    public String getVtmIp() {
        return "127.0.0.1";
    }

    public int getVtmPort() {
        return 8554;
    }

    public String getPpvsAddr() {
        return "127.0.0.1";
    }

    public int getPpvsPort() {
        return 6000;
    }

    public String getUserName() {
        return "admin";
    }

    /**
     * Always null in this stub, so no device password is ever supplied.
     */
    public String getPassword() {
        return null;
    }

    public int getIsEncrypt() {
        return 0;
    }

    public int getModelType() {
        return 0;
    }

    public int getNetType() {
        return 0;
    }

    public int getInLan() {
        return 0;
    }

    public int getInUpnp() {
        return 0;
    }

    public boolean isSupportV17() {
        return false;
    }

    public synchronized String getOperationCode() {
        return operationCode;
    }

    public synchronized void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public synchronized String getEncryptKey() {
        return encryptKey;
    }

    public synchronized void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public synchronized void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public synchronized int getRealPlayType() {
        return realPlayType;
    }

    public synchronized void setRealPlayType(int realPlayType) {
        this.realPlayType = realPlayType;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getSoundLocalizationStatus() {
        return soundLocalizationStatus;
    }

    public void setSoundLocalizationStatus(int status) {
        this.soundLocalizationStatus = status;
    }

    /** The device is not on the phone's network, so no direct login is made. */
    public long getLoginID(boolean inside) throws HCNetSDKException {
        return -1;
    }

    public void logout() {
    }

    /**
     * The token is built locally from the device id and channel, with no server request and no
     * exception, unlike the SDK's class, which fetches it.
     */
    public String getVtduToken(int channelNo) throws BaseException {
        return "vtdu-" + deviceID + "-" + channelNo;
    }

    public ST_STREAM_INFO getStreamInfo(int channelNo, int streamType, boolean shared) {
        ST_STREAM_INFO info = new ST_STREAM_INFO();
        info.szDevSerial = deviceID;
        info.szOperationCode = getOperationCode();
        info.szKey = getEncryptKey();
        info.iChannel = channelNo;
        info.iStreamType = streamType;
        return info;
    }

    public int getSupportTalk() {
        return 0;
    }

    public int getSupportPtzTopBottom() {
        return 0;
    }

    public int getSupportPtzTopBottomMirror() {
        return 0;
    }

    public int getSupportPtzLeftRight() {
        return 0;
    }

    public int getSupportPtzLeftRightMirror() {
        return 0;
    }

    public int getSupportPtzCenterMirror() {
        return 0;
    }

    public int getSupportPtzCommonCruise() {
        return 0;
    }

    public int getSupportPtzFigureCruise() {
        return 0;
    }

    public int getSupportPtzZoom() {
        return 0;
    }

    public int getSupportPtz45Degree() {
        return 0;
    }
}
