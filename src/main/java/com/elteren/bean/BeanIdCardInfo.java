/*
 * Implements Serializable, so instances can go through Java serialization, for example as Intent
 * extras.
 */
package com.elteren.bean;

import java.io.Serializable;

public class BeanIdCardInfo implements Serializable{

    public String userName;

    public String idno;

    public String validdate;//有效期

    public String issuedby;//签发机关
}
