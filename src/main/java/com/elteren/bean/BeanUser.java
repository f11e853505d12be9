/*
 * User record: idno defaults to an empty string, and every other field starts as null.
 */
package com.elteren.bean;

public class BeanUser {
	public String name;
	public String nick;
	public String phone;
	public String token;
	public String idno = "";
	public String id;
	public String authstate;//授信情况(0：未审核，1：待运营审，2：待风控审，3：已驳回，5：未绑定银行，6：额度失效（2天后可再申请）)
}
