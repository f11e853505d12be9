/*
 * Three public string fields; createtime stays text and is not parsed here.
 */
package com.elteren.bean;

/**
 * 典当记录
 */
public class BeanPawnList {
	public String title;
	public String remarks;
	public String createtime;
}
