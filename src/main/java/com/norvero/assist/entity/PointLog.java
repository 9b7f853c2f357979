/*
 * Plain public-field holder for one log entry, with no behavior of its own.
 */
package com.norvero.assist.entity;

/**
 * 播豆明细
 */
public class PointLog {
    /**
     * "dous":"",加减?播豆
     * "remark":"",备注
     * "lastUpdatedTime":"",创建时间 20141224
     */
    public int dous;
    public String remark;
    public String lastUpdatedTime;
}
