package com.elteren.bean;

/**
 * 身份证信息
 */
public class BeanCardinfos {
	public String authority;//签发机关
	public String id;//身份证号
	public String name;
	public String validity;//有效期
}
