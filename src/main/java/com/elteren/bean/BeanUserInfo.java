/*
 * Groups a header object, a login token string and the user record.
 */
package com.elteren.bean;

public class BeanUserInfo {

	public BeanHeader header;
	public String loginToken;
	public BeanUser user;
}
