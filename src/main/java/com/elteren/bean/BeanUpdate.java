package com.elteren.bean;

/** 
 * @module 更新信息
 */
public class BeanUpdate {

    /**
     * All fields are strings, so the updatetype and vtype codes are text, not numbers.
     */
    public String chnl;
    public String version;
    public String updatetype;//更新类型 0:可跳过 1:强制
    public String remarks;
    public String name;
    public String vtype;//test:不更新 real:每次更新
    public String plat;
    public String url;//更新地址

}
