/*
 * Adds one article's Metadata as data; toString shows data only, not the inherited errors.
 */
package com.melmera.baike.model;

/**
 * 文章详情返回数据
 */
public class ArticleDetailResp extends Response {

	private Metadata data;

	public Metadata getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ArticleDetailResp [data=" + data + "]";
	}

}
