/*
 * Holds only a session key string in a public field and has no behaviour.
 */
package com.elteren.bean;

/**
 * 登录返回的请求头
 */
public class BeanHeader {
	public String sessionkey;
}
