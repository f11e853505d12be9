/*
 * Carries one string that is set in the constructor; there is no setter, so the string stays fixed
 * afterwards.
 */
package com.elteren.bean;

/**
 * EventBus 消息
 */
public class AnyEventType {
	private String mess;

	public AnyEventType(String mess) {
		this.mess = mess;
	}

	public String getMess() {
		return mess;
	}
}
