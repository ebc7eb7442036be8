/*
 * Wraps an ArticleList as the data payload of a Response; toString shows only that payload.
 */
package com.melmera.baike.model;

// 文章列表返回数据
public class ArticleListResp extends Response {

	private ArticleList data;

	public ArticleList getData() {
		return data;
	}

	public void setData(ArticleList data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ArticlesResp [data=" + data + "]";
	}

}
