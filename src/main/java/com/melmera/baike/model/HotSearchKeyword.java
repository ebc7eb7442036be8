/*
 * The keywords are plain strings in list order; toString shows data only, not the inherited
 * errors.
 */
package com.melmera.baike.model;

import java.util.List;

/**
 * 热门搜索关键字返回数据
 */
public class HotSearchKeyword extends Response {

	private List<String> data;

	public List<String> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "HotSearchKeyword [data=" + data + "]";
	}

}
