/*
 * Read-only holder for one ad. It has no setters or constructor parameters, so the fields keep
 * whatever the JSON parsing fills in. A getter returns null for any image kind that the ad's type
 * does not carry. ActionUtils.opendAd reads clickUrl from it, and toString lists every field.
 */
package com.melmera.baike.model;

import java.util.List;

/**
 * 一条广告：按广告类型只填其中一种图片（INTERSTITIAL 插屏图 interstitialUrl、BGIMAGE 图文
 * picWithWordUrl、ICON 图标 iconUrl、IMAGE3 三图 picUrl3、IMAGE4 四图 picUrl4），
 * clickUrl 为点击广告后打开的落地页地址。JSON 形式见 JsonUtils。
 */
public class AdEntity {

	private String interstitialUrl;

	private String picWithWordUrl;

	private String iconUrl;

	private List<String> picUrl3;

	private List<String> picUrl4;

	private String clickUrl;	//落地页地址

	public String getInterstitialUrl() {
		return interstitialUrl;
	}

	public String getPicWithWordUrl() {
		return picWithWordUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<String> getPicUrl3() {
		return picUrl3;
	}

	public List<String> getPicUrl4() {
		return picUrl4;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	@Override
	public String toString() {
		return "AdEntity [interstitialUrl=" + interstitialUrl
				+ ", picWithWordUrl=" + picWithWordUrl + ", iconUrl=" + iconUrl
				+ ", picUrl3=" + picUrl3 + ", picUrl4=" + picUrl4
				+ ", clickUrl=" + clickUrl + "]";
	}

}
