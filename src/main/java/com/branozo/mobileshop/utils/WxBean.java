/*
 * Plain holder for six public String fields, with no behavior.
 */
package com.branozo.mobileshop.utils;

public class WxBean {
	
	public String nonceStr;
	public String packageValue;
	public String partnerId;
	public String prepayId;
	public String sign;
	public String timeStamp;
	 
	 
}
