/*
 * Plain public-field data holder for one cash exchange offer.
 */
package com.norvero.assist.entity;

/**
 * 现金兑换
 */
public class PointExchange {
    public String dousCashId;
    public String remark;
    public int dous;
    public int money;
}
