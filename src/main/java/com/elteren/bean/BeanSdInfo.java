package com.elteren.bean;

/**
 * Amounts and day counts, overdays included, are all strings.
 */
public class BeanSdInfo {

    public String oid;
    public String money;//借款金额
    public String peroid;//期限
    public String endtime;//还款日
    public String overdays;//已逾期天数
    public String overfee;//逾期服务费
    public String totalmoney;//还款总额

}
