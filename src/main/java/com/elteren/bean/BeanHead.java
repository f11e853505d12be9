/*
 * Header fields with preset identifier, version code 10006, platform, app name and channel values;
 * sessionkey and uid start as null.
 */
package com.elteren.bean;

public class BeanHead {
	
	public String guid = "863716039279119.02:00:00:00:00:00.7d9359be805c9583";
	public int versionCode = 10006 ;
	public String platform = "Android_23OPPO";
	public String appName = "JIMAO";
	public String chnl = "guanfang";
	public String sessionkey;
	public String uid;
}
