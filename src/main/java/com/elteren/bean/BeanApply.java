package com.elteren.bean;

public class BeanApply {
	
	/**
	 * Amounts, days and dates are kept as strings, not parsed numbers.
	 */
	public String money;//申请金额
	public String days;//选择天数
	public String loantimes;//借款期限
	public String rent;//租金
	public String paymoney;//服务费
	public String realmoney;//实得
	public String endtime;//还款日
	public String cardno;//卡名称
	// 批价信息
	public String[] datempList;// 同意价格
	public String[] renttypeList;// 利率类型

}
