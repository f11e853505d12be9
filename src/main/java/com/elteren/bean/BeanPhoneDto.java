/*
 * Pairs a name with a number; the constructor sets both, yet they stay public and writable.
 */
package com.elteren.bean;

/**
 * 通讯录联系人
 */
public class BeanPhoneDto {
	public String name;
	public String number;

	public BeanPhoneDto(String name, String number) {
		this.name = name;
		this.number = number;
	}
}
