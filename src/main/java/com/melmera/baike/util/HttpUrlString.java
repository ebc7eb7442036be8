/*
 * Every getter appends a path and query to BASE_URL at the moment it is called. A change to
 * BASE_URL therefore reaches all later calls but not URLs already built. String parameters pass
 * through encode, ints are appended as decimal text, and no ranges are checked.
 */
package com.melmera.baike.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 后台接口地址
 */
public class HttpUrlString {

	/**
	 * The backend's base address; a run on another host sets it before the first request.
	 */
	public static String BASE_URL = "http://backend.example/bk-manage/";

	/**
	 * The ad service's address; a run on another host sets it before the first ad request.
	 */
	public static String AD_URL = "http://api.admore.cc/libra-node-ads-frontend/union/primaryapi/get";

	/**
	 * For example, getArticleListUrl(0, 10, "a b", null, "x") gives BASE_URL +
	 * "article/list?start=0&limit=10&articleClassify=a+b&keyWords=&title=x"; URLEncoder writes a
	 * space as +.
	 */
	public static String getArticleListUrl(int start, int limit, String articleClassify, String keyWords, String title) {
		return BASE_URL + "article/list?start=" + start + "&limit=" + limit + "&articleClassify=" + encode(articleClassify)
				+ "&keyWords=" + encode(keyWords) + "&title=" + encode(title);
	}

	public static String getArticleDetailUrl(String articleId, String imei) {
		return BASE_URL + "article/detail?articleId=" + encode(articleId) + "&imei=" + encode(imei);
	}

	public static String getArticlesByIdUrl() {
		// The URL ends at "ids=" with nothing after it; the caller appends the ids, and no
		// encoding is applied to them here.
		return BASE_URL + "article/listByIds?ids=";
	}

	public static String getClickLikesUrl(String articleId, String imei) {
		return BASE_URL + "article/clickLikes?articleId=" + encode(articleId) + "&imei=" + encode(imei);
	}

	public static String getClickLikesStatusUrl(String articleId, String imei) {
		return BASE_URL + "article/likesStatus?articleId=" + encode(articleId) + "&imei=" + encode(imei);
	}

	public static String getHotSearchKeywordUrl() {
		return BASE_URL + "article/hotKeywords";
	}

	public static String getDiscoveryListUrl(int start, int limit) {
		return BASE_URL + "discovery/list?start=" + start + "&limit=" + limit;
	}

	public static String getDiscoveryDetailUrl(String discoveryId) {
		return BASE_URL + "discovery/detail?discoveryId=" + encode(discoveryId);
	}

	public static String getCarouselListUrl(int start, int limit) {
		return BASE_URL + "carousel/list?start=" + start + "&limit=" + limit;
	}

	public static String getCarouselDetailUrl(String carouselId) {
		return BASE_URL + "carousel/detail?carouselId=" + encode(carouselId);
	}

	public static String getDuanziListUrl(int start, int limit) {
		return BASE_URL + "duanzi/list?start=" + start + "&limit=" + limit;
	}

	public static String getTagListUrl(int start, int limit) {
		return BASE_URL + "tag/list?start=" + start + "&limit=" + limit;
	}

	public static String getTagDetailUrl(String tagId) {
		return BASE_URL + "tag/detail?tagId=" + encode(tagId);
	}

	public static String getTagClassifyUrl(String classifyId) {
		return BASE_URL + "tag/classify?classifyId=" + encode(classifyId);
	}

	private static String encode(String value) {
		try {
			// null becomes an empty value, so the parameter name is still sent. UTF-8 is a charset
			// every JVM must support, so the catch is not expected to run.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
