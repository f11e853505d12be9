/*
 * Home list data. The three show flags default to "0" (hidden) and oid to an empty string, while
 * pawnlist stays null until it is assigned.
 */
package com.elteren.bean;

import java.util.ArrayList;

public class BeanHomePawnList {

    public String show_repay = "0";//是否显示申请按钮（0：不显示1：显示）
    public String oid = "";
    public String show_notice = "0";//是否显示通知按钮（0：不显示1：显示）
    public String show_renew =  "0";//是否显示续当按钮（0：不显示1：显示）
    public ArrayList<BeanHomePawnInfo> pawnlist;
}
