/*
 * Six public string fields, with price and release time kept as text, and no behaviour.
 */
package com.elteren.bean;

/**
 * 收藏列表的房源
 */
public class BeanHouseInfo {
	public String smallUrl;
	public String houseName;
	public String houseAdd;
	public String housePrice;
	public String houseType;
	public String releaseTime;
}
