/*
 * The constructor sets the three strings once, and they are only read afterwards. Nothing is
 * checked, so a null or non-numeric width or height passes through as given.
 */
package com.melmera.baike.model;

/**
 * 请求广告时的广告位：宽、高（字符串，原样作为请求参数 aw/ah）和广告类型
 * （INTERSTITIAL、BGIMAGE、ICON、IMAGE3、IMAGE4，作为请求参数 typeCategory）
 */
public class AdType {

	private String ad_width;
	private String ad_height;
	private String ad_type;

	public AdType(String ad_width, String ad_height, String ad_type) {
		this.ad_width = ad_width;
		this.ad_height = ad_height;
		this.ad_type = ad_type;
	}

	public String getAd_width() {
		return ad_width;
	}

	public String getAd_height() {
		return ad_height;
	}

	public String getAd_type() {
		return ad_type;
	}

	@Override
	public String toString() {
		return "AdType [ad_width=" + ad_width + ", ad_height=" + ad_height
				+ ", ad_type=" + ad_type + "]";
	}

}
