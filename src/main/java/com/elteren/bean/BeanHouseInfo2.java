/*
 * Serializable, so instances can travel in Intent extras; it carries money where BeanHouseInfo has
 * housePrice.
 */
package com.elteren.bean;

import java.io.Serializable;

/**
 * 金额确认页的房源
 */
public class BeanHouseInfo2 implements Serializable {
	public String smallUrl;
	public String houseName;
	public String houseAdd;
	public String houseType;
	public String releaseTime;
	public String money;
}
