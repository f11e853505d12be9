package com.elteren.bean;

/** 
 * @module 绑定银行卡
 */
public class BeanCardInfo {

    public String card;//卡号
    /**
     * The holder code is stored as the string "1" or "2", not an int.
     */
    public String type;//户主：1.本人 2.非本人
    public String bank;//银行名称
    public String id;//记录卡名称 到时候say
    
}
