/*
 * Holds a shared key string for the ad type.
 */
package com.melmera.baike.constant;

public class Ad{
	public static  String AD_TYPE="$$ad_type";//广告类型ad_type
}
