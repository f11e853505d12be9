/*
 * Same shape as BeanGetCode2, except that data holds a BeanPhone instead of a BeanInfo.
 */
package com.elteren.bean;

/**
 * 请求体：命令、BeanPhone 数据和请求头
 */
public class BeanGetCode3 {
	public String cmd;
	public BeanPhone data;
	public BeanHead header;
}
