/*
 * Serializable record of an organization's codes, name, ids and area code.
 */
package com.norvero.entity;

import java.io.Serializable;

/**
 * 学校实体类
 *
 */
public class School implements Serializable {
	public String orgCode;
	public String orgName;
	public String zdId;
	public String organizationId;
	public String areaCode;
}
