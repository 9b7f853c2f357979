/*
 * Public-field record for one order status change, holding previous and new status, time,
 * description, remark and operator id.
 */
package com.norvero.schoolmall.entity;

public class TimeLine {
    public String orderStatusRecordId;
    public String orderStatus;
    public String previousStatus;
    public String datetime;
    public String orderId;
    public String description;
    public String remark;
    public String operUserId;

}
