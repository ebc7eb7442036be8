/*
 * Only result has a getter, so from outside totalCount can be seen only in toString's text.
 */
package com.melmera.baike.model;

import java.util.List;

/**
 * 文章集合返回对象：总数量 totalCount 与本页文章 result
 */
public class ArticleList {

	private int totalCount;			//总数量

	private List<Metadata> result;

	public List<Metadata> getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "ArticleList [totalCount=" + totalCount + ", result=" + result + "]";
	}

}
