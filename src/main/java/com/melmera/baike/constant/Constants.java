/*
 * Holds the application ID and secret as compile-time string constants.
 */
package com.melmera.baike.constant;

/**
 * 常量类
 * 
 * 
 */
public class Constants {

	public final static String APPID = "YOUR_APP_ID"; /*替换成你申请的APPID*/
	public final static String APPSECRET = "YOUR_APP_SECRET"; /*替换成你申请的APPSECRET*/

}
