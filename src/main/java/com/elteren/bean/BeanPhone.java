/*
 * Flat holder for login, identity, bank card, loan and photo fields. All fields are strings except
 * type, an int that defaults to 0, and bankCard and bandcard are separate fields.
 */
package com.elteren.bean;

public class BeanPhone {

    public String token;
    public String rentDate;//还款日期
    public String rentMoney;//总还款数额
    public String name;
    public String bankCard;
    public String idNumber;
    public int type;
    public String version;
    public String plat;
    public String pass;
    public String photo1;
    public String photo2;
    public String peroid;//借款期限
    public String money;
    public String paypass;
    public String time;//放款日期
    public String bandcard;
    public String photo;
    public String phone;
    public String oid;

}
