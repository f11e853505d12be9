/*
 * General request holder with public fields for login, verification code, password change,
 * contacts, photos, card info and messages. type defaults to "login" and model to "sms", so these
 * two are never null even when a caller leaves them unset. The two int fields default to 0 and the
 * object and list fields to null.
 */
package com.elteren.bean;

import java.util.ArrayList;

public class BeanInfo {
	public String rec_p1;
	public String rec_p2;
	public String rec_p3;
	public String rec_p4;
	public String rec_match;
	public String oid;//订单id
	public String type = "login";
	public String model = "sms";//验证码类型 sms:短信 voice:语音
	public String username;//姓名
	public String contacttype;//联系人类型
	public String uid;//用户id
	public String pass;//新密码
	public String newpass;//新密码（修改密码用）
	public String phone;//手机号码
	public String code;//验证码
	public String idno;
	public String kindname;//姓名
	public String kindphone;
	public String kindtype;
	public String contact ;
	public String contactphone;
	public int state;
	public int source;
	
	public BeanPicts picts;
	public String name;
	
	public BeanCardinfos cardinfo;
	public String photo1;
	public String photo2;
	public ArrayList<BeanPhoneDto> addresslist;
	
	public String message;
	public String content;
	
	
}
