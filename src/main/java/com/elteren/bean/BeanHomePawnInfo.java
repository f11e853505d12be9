/*
 * Data holder for one list item: title, id, type, top flag, remarks and creation time, all
 * strings.
 */
package com.elteren.bean;

public class BeanHomePawnInfo {

    public String title;
    public String id;
    public String type;
    public String isTop;
    public String remarks;
    public String createtime;

}
