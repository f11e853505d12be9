package com.elteren.bean;

/** 
 * @module 银行卡列表
 */
public class BeanCardList {
    
    public String remarks;
    public String title;
    public String url;
    /**
     * Starts null until set; the string values "no" and "request" decide the bank-card step.
     */
    public String fillBankCard;//当为 no 时 是需要填写银行卡 如果是request 是免填银行卡
}
