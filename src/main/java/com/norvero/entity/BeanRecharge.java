/*
 * A plain holder for one recharge option: a package id, a count of dous, a money amount and a
 * remark. These are exposed both as public fields and through getters and setters.
 */
package com.norvero.entity;

/**
 * 斗粒充值
 */
public class BeanRecharge {
	/** 斗粒数量 */
	public int dous;
	/** 斗粒套餐编号*/
	public String dousbuyId;
	/** 金额 */
	public Double money;
	/** 描述*/
	public String remark;


	public BeanRecharge() {
	}
	/**
	 * Arguments come in the order id, money, count, remark, not in field order. money is a boxed
	 * Double and may be null.
	 */
	public BeanRecharge(String dousbuyId, Double money, int dous,String remark ) {
		this.dousbuyId = dousbuyId;
		this.money = money;
		this.dous = dous;
		this.remark = remark;
	}

	public int getDous() {
		return dous;
	}
	public String getDousbuyId() {
		return dousbuyId;
	}
	public Double getMoney() {
		return money;
	}
	public String getRemark() {
		return remark;
	}
    public void setDous(int dous) {
        this.dous = dous;
    }
    public void setDousbuyId(String dousbuyId) {
        this.dousbuyId = dousbuyId;
    }
    public void setMoney(Double money) {
        this.money = money;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

}
