package com.elteren.bean;

/** 
 * @module 用户资料信息
 */
public class BeanPersonInfo {
    public String id;
    public String idno;
    public String userextid;
    public String phone;
    /**
     * photo defaults to an empty string while the other fields start null.
     */
    public String photo = "";
    /**
     * Here a null value has its own meaning and is not merely unset.
     */
    public String auth_avali;//可借次数 {"只有null:系统卡""去借款:借款了一次"}
    public String auth_total;//用信额度  金钱
    public String states;//状态 (0：未审核，1：待运营审，2：待风控审，3：已驳回，5：未绑定银行，6：额度失效（2天后可再申请）)
    public String startRent;//是否已申请  1:已申请 0:未申请
    public String nextAuthTime;//授信需要的时间 (null：可以 状态1或者状态2：去查看 状态3：可以 状态5:去新增)
    public String nick;
    public String name;
}
