/*
 * Order detail data in which amounts and dates are all kept as strings. renew_days and renew_rent
 * default to "0", so they are never null before assignment, and pawnlist holds the related
 * BeanPawnList entries.
 */
package com.elteren.bean;

import java.util.ArrayList;

public class BeanPawnInfo {

    public String money;
    public String orderid;
    public String period;
    public String fee;
    public String orderdate;
    public String state;
    public String paybank;
    public String paydate;
    public ArrayList<BeanPawnList> pawnlist;
    public String paymoney;
    public String show_repay;//是否显示申请按钮
    public String show_renew;//是否显示续当按钮
    public String new_endtime;//最新还款日期
    public String renew_days = "0";//续当天数
    public String renew_rent = "0";//续当金额
    public String overdays;//逾期日期
    public String renew;//当前审核状态
}
