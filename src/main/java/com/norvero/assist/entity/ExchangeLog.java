package com.norvero.assist.entity;

/**
 * One cash-exchange record; status codes are listed on the field below.
 */
public class ExchangeLog {

    /**
     * 1 提交成功，等待处理
     * 2 处理成功
     * 3 支付宝帐号有误
     * 4 支付宝姓名有误
     * 5 单号重复
     * 6 非即时到账
     */
    public int status;

    /**
     * 兑换支付宝姓名
     */
    public String alipayAccountName;

    /**
     * 兑换支付宝卡号
     */
    public String alipayAccount;

    /**
     * 兑换的现金数额
     */
    public String amount;

    /**
     * 兑换的播豆数额
     */
    public int dous;

    /**
     * 兑换的类型名称
     */
    public String name;

//    创建时间 String 后心格式自定义，如20141225
    public String createdTime;

    /**
     * 拒绝处理的原因    如果处理失败了，将显示失败原因
     */
    public String refuseMsg;

}
