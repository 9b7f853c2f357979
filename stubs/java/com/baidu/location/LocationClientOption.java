// Stand-in for the Baidu location SDK (com.baidu.location, not served): a plain stand-in.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean needAddress;
    boolean needLocationDescribe;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /**
     * The value is only kept, and the fix is returned as set, with no coordinate conversion.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 0 asks for one fix; 1000 ms or more repeats the fix at that interval. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
