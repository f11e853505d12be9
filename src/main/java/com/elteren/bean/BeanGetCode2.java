/*
 * Plain holder whose public fields callers fill directly, with no defaults or checks.
 */
package com.elteren.bean;

/**
 * 请求体：命令、BeanInfo 数据和请求头
 */
public class BeanGetCode2 {
	public String cmd;
	public BeanInfo data;
	public BeanHead header;
}
