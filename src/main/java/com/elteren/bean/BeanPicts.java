/*
 * Holds front_org and back_org as plain public strings, with no validation or behaviour.
 */
package com.elteren.bean;

/**
 * 身份证正反面图片地址
 */
public class BeanPicts {
	public String front_org;
	public String back_org;
}
