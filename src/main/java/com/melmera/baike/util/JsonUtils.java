/*
 * Turns the ad endpoint's JSON reply into an AdEntity. Gson fills a private AdResp wrapper by
 * field name, and getAdDataByJson returns the ad only when code is 0. It returns null in every
 * other case, so callers need a single null check for every kind of failure.
 */
package com.melmera.baike.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melmera.baike.model.AdEntity;

/**
 * 解析广告接口（HttpUrlString.AD_URL）的应答。
 *
 * 应答形式：code 为 0 表示有广告，ad 为这条广告；ad 中的键即 AdEntity 的字段名，
 * 按请求的 typeCategory 只给出对应的一种图片，clickUrl 为点击后打开的落地页：
 *
 * <pre>
 * {
 *   "code": 0,
 *   "ad": {
 *     "clickUrl": "http://127.0.0.1:8080/ad/landing?id=1",
 *     "interstitialUrl": "http://127.0.0.1:8080/img/ad_interstitial.png",   // typeCategory=INTERSTITIAL
 *     "picWithWordUrl": "http://127.0.0.1:8080/img/ad_bgimage.png",         // typeCategory=BGIMAGE
 *     "iconUrl": "http://127.0.0.1:8080/img/ad_icon.png",                   // typeCategory=ICON (with a picWithWordUrl)
 *     "picUrl3": ["http://.../a1.png", "http://.../a2.png", "http://.../a3.png"],  // typeCategory=IMAGE3（1～3 张）
 *     "picUrl4": ["http://.../b1.png", "http://.../b2.png", "http://.../b3.png", "http://.../b4.png"]  // typeCategory=IMAGE4（1～4 张）
 *   }
 * }
 * </pre>
 *
 * 没有广告时 code 不为 0（例如 {"code": 1}），或不给 ad。
 */
public class JsonUtils {

	/**
	 * One Gson instance is shared by all calls; it keeps no per-call state.
	 */
	private static Gson gson = new Gson();

	/**
	 * @return 应答中的广告；没有广告或应答不是上述 JSON 时为 null
	 */
	public static AdEntity getAdDataByJson(String json) {
		try {
			AdResp resp = gson.fromJson(json, AdResp.class);
			// resp is null when the input holds no JSON value. A reply without code leaves the int
			// at 0, so then whether ad is present decides the result.
			if (resp == null || resp.code != 0) {
				return null;
			}
			return resp.ad;
		} catch (JsonParseException e) {
			// JsonSyntaxException, thrown for malformed text or mismatched types, extends
			// JsonParseException, so such replies also end here and give null.
			e.printStackTrace();
			return null;
		}
	}

	private static class AdResp {
		int code;
		AdEntity ad;
	}
}
