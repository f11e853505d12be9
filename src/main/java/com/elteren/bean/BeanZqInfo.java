package com.elteren.bean;

public class BeanZqInfo {

    public String money;//总金额
    public String paymoney;//可以续借的金额
    public String peroid;//原借款期限
    public String endtime;//原始借款的还款日
    /**
     * datempList starts null; amounts and dates are all strings.
     */
    public String[] datempList;
    public String ext_endtime;//可续借还款日
    public String ext_days;//续借天数
    public String ext_money;//续借金额

}
