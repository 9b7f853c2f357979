/*
 * Plain holder for one region row (province, city or district) that Gson fills from the area list
 * response. The areaCode of a chosen row is sent as the parentAreaCode query value to fetch the
 * level below, and AddressQueryDialog matches preset codes against it.
 */
package com.norvero.schoolmall.entity;

public class QueryAddressInfo {

    private String areaCode;
    private String areaId;
    private String areaName;
    private String parentAreaCode;

    public QueryAddressInfo() {
    }

    /**
     * Argument order differs from field order: name comes first, then code, parent code and id.
     */
    public QueryAddressInfo(String areaName, String areaCode, String parentAreaCode, String areaId) {
        this.areaName = areaName;
        this.areaCode = areaCode;
        this.parentAreaCode = parentAreaCode;
        this.areaId = areaId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getParentAreaCode() {
        return parentAreaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setParentAreaCode(String parentAreaCode) {
        this.parentAreaCode = parentAreaCode;
    }
}
