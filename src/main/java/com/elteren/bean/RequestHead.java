package com.elteren.bean;

/**
 * HttpGetOrPost 的请求头
 */
public class RequestHead {
	public String token;
}
